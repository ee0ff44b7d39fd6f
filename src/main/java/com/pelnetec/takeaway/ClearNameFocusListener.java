/*
 * Lets the host's contentEdit act as a hint field by holding the prompt as real text: the prompt
 * is removed on focus and restored when the field is left empty. PopupConfirmClickListener type 15
 * rejects this same string as if the field were empty.
 */
package com.pelnetec.takeaway;

import android.view.View;

/**
 * Clears the "请填写配送员姓名" prompt on gaining focus and puts it back when the field is left empty.
 */
class ClearNameFocusListener implements View.OnFocusChangeListener {
    final SettingPopupWindow host;

    ClearNameFocusListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            if (this.host.contentEdit.getText().toString().equals("请填写配送员姓名")) {
                this.host.contentEdit.setText("");
            }
        } else if (this.host.contentEdit.getText().toString().equals("")) {
            // Only an empty field gets the prompt back, so a typed name is never overwritten.
            this.host.contentEdit.setText("请填写配送员姓名");
        }
    }
}
