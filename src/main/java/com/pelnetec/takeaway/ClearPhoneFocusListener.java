/*
 * Does the same for the host's closeDateEdit, using the phone prompt. The prompt is real text, so
 * PopupConfirmClickListener type 15 has to compare against this exact string to treat the field as
 * unfilled.
 */
package com.pelnetec.takeaway;

import android.view.View;

/**
 * Clears the "请填写手机号码" prompt on gaining focus and puts it back when the field is left empty.
 */
class ClearPhoneFocusListener implements View.OnFocusChangeListener {
    final SettingPopupWindow host;

    ClearPhoneFocusListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            if (this.host.closeDateEdit.getText().toString().equals("请填写手机号码")) {
                this.host.closeDateEdit.setText("");
            }
        } else if (this.host.closeDateEdit.getText().toString().equals("")) {
            // Only a field left completely empty is refilled; any typed text stays.
            this.host.closeDateEdit.setText("请填写手机号码");
        }
    }
}
