/*
 * Dialog-button listener that saves the setting chosen through ConfirmSetClickListener. With
 * action 21 and both name and value non-empty, it stores the value under "myUrl_" plus the name,
 * reloads AppConfig, reports success and clears both fields. The dialog is dismissed in every
 * case.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;

class SubmitSettingListener implements DialogInterface.OnClickListener {
    final SetNetPopupWindow owner;

    private final int action;

    SubmitSettingListener(SetNetPopupWindow setNetPopupWindow, int action) {
        this.owner = setNetPopupWindow;
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface d, int i) {
        if (this.action == 21 && this.owner.settingName != null && !this.owner.settingName.equals("") && this.owner.settingValue != null && !this.owner.settingValue.equals("")) {
            // For example, name "X" with value "v" is saved under the key myUrl_X.
            this.owner.prefs.edit().putString("myUrl_" + this.owner.settingName, this.owner.settingValue).commit();
            AppConfig.init(this.owner.context);
            Toast.makeText(this.owner.context, "提交成功", Toast.LENGTH_LONG).show();
            // Clearing both fields means a second confirmation fails the non-empty check instead
            // of saving the same pair again.
            this.owner.settingValue = "";
            this.owner.settingName = "";
        }
        d.dismiss();
    }
}
