/*
 * Turns the settings popup's result messages into toasts and saved preferences. After a success it
 * clears and closes the popup; after a failure the popup stays open.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the popup's results. Every code first closes the progress dialog. A rest day set (9) is
 * kept as rest_data "note##yyyyMMdd" for the automatic replies, and cleared when cancelled (11).
 */
class SendResultHandler extends Handler {
    final SettingPopupWindow host;

    SendResultHandler(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message, including codes with no case such as 14, so for those codes
        // the only effect is that the waiting dialog ends.
        if (this.host.progressDialog != null && this.host.progressDialog.isShowing()) {
            this.host.progressDialog.dismiss();
        }
        switch (msg.what) {
        case 9:
            // commit writes synchronously. The note and the date text are joined with ##, so a
            // note A and a date text D are stored as A##D.
            this.host.prefs.edit().putString("rest_data", this.host.contentEdit.getText().toString()
                    + "##" + this.host.closeDateEdit.getText().toString()).commit();
            Toast.makeText(this.host.context, "设置成功", Toast.LENGTH_LONG).show();
            this.host.clearAndDismiss();
            break;
        case 10:
            Toast.makeText(this.host.context, "设置不成功", Toast.LENGTH_LONG).show();
            break;
        case 11:
            // The key is set to an empty string rather than removed.
            this.host.prefs.edit().putString("rest_data", "").commit();
            Toast.makeText(this.host.context, "成功", Toast.LENGTH_LONG).show();
            this.host.clearAndDismiss();
            break;
        case 13:
            this.host.restoreCloseInfo();
            break;
        case 12:
        case 15:
        case 17:
            Toast.makeText(this.host.context, "不成功", Toast.LENGTH_LONG).show();
            break;
        case 16:
        case 18:
            Toast.makeText(this.host.context, "成功", Toast.LENGTH_LONG).show();
            this.host.clearAndDismiss();
            break;
        case 122:
            Toast.makeText(this.host.context, "请填写接收到的短信验证码", Toast.LENGTH_LONG).show();
            break;
        case 318:
            // The count is read from MyApp when the toast is shown.
            Toast.makeText(this.host.context, "发送了" + MyApp.sentSmsCount + "条短信", Toast.LENGTH_LONG).show();
            break;
        }
    }
}
