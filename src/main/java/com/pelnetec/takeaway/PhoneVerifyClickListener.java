/*
 * Checks the typed phone before asking for a code. Spaces are removed first, so "138 0000 0000"
 * becomes 13800000000 and passes. Only the length of 11 and the leading 1 are checked, not that
 * every character is a digit.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.widget.Toast;

/**
 * 发送验证码: asks the server to text a code to the entered number (request 210 without a code).
 */
class PhoneVerifyClickListener implements View.OnClickListener {
    final SettingPopupWindow host;

    PhoneVerifyClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onClick(final View view) {
        String phone = this.host.phoneEdit.getText().toString().replaceAll(" ", "");
        if (phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(this.host.context, "请先填写手机号", Toast.LENGTH_LONG).show();
        } else if (phone.equals(this.host.prefs.getString("app_userphone", null))) {
            // This number equals the stored app_userphone, so no code is requested for it.
            Toast.makeText(this.host.context, "您的手机已验证", Toast.LENGTH_LONG).show();
        } else {
            // Calling savePhone with an empty code is what makes this a request for a code rather
            // than a save.
            this.host.savePhone(phone, "");
        }
    }
}
