/*
 * Click listener for one setting in a SetNetPopupWindow. It copies the setting name and the typed
 * value into the popup's shared fields, then asks the popup for a confirmation with action code
 * 21, which SubmitSettingListener checks before it saves the pair.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.widget.EditText;

class ConfirmSetClickListener implements View.OnClickListener {
    final SetNetPopupWindow owner;

    private final String settingName;
    private final EditText valueInput;

    ConfirmSetClickListener(SetNetPopupWindow setNetPopupWindow, String settingName, EditText valueInput) {
        this.owner = setNetPopupWindow;
        this.settingName = settingName;
        this.valueInput = valueInput;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.owner.settingName = this.settingName;
        this.owner.settingValue = this.valueInput.getText().toString();
        // The setting named by this literal gets the shorter prompt, without the extra notice
        // about testing afterwards.
        if (!this.settingName.equals("我的域名")) {
            this.owner.showConfirm(this.owner.context, "确定设置<" + this.settingName + ">吗?\n设置完成后,需测试能否实现.", 21);
        } else {
            this.owner.showConfirm(this.owner.context, "确定设置<" + this.settingName + ">吗?", 21);
        }
    }
}
