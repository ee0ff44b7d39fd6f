/*
 * Handles result codes for SetNetPopupWindow. Codes 3, 4, 5 and 311 close the progress dialog if
 * it is showing. Code 3 first writes the owner's unusedText into editField when that field exists.
 * Code 310 closes the dialog and then rebuilds the fields through buildFields. Other codes, and
 * messages on an interrupted thread, change nothing.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;

class SettingsDismissHandler extends Handler {
    final SetNetPopupWindow owner;

    SettingsDismissHandler(SetNetPopupWindow setNetPopupWindow) {
        this.owner = setNetPopupWindow;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 3:
                    // editField may be null. In that case only the dialog is closed.
                    if (this.owner.editField != null) {
                        this.owner.editField.setText(this.owner.unusedText);
                        this.owner.editField.invalidate();
                    }
                    if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                        this.owner.progressDialog.dismiss();
                        return;
                    }
                    return;
                case 4:
                    if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                        this.owner.progressDialog.dismiss();
                        return;
                    }
                    return;
                case 5:
                    if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                        this.owner.progressDialog.dismiss();
                        return;
                    }
                    return;
                case 310:
                    if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                        this.owner.progressDialog.dismiss();
                    }
                    // Runs whether or not a dialog was showing, since the early return used by the
                    // other codes is absent here.
                    this.owner.buildFields();
                    return;
                case 311:
                    if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                        this.owner.progressDialog.dismiss();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
