/*
 * Handles the result of a reply request for ReplyPopupWindow. Both handled codes close the
 * progress dialog that ReplySubmitListener opened. 336 reports success and closes the popup. 337
 * reports failure and leaves the popup open, so the text can be sent again. Other codes, and
 * messages on an interrupted thread, are ignored.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReplyHandler extends Handler {
    final ReplyPopupWindow owner;

    ReplyHandler(ReplyPopupWindow replyPopupWindow) {
        owner = replyPopupWindow;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 336:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "提交成功", Toast.LENGTH_LONG).show();
                    owner.dismiss();
                    return;
                case 337:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "提交不成功", Toast.LENGTH_LONG).show();
                    return;
                default:
                    return;
            }
        }
    }
}
