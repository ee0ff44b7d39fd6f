/*
 * Main-thread handler for a bulk SMS task on AssignTaskFragment. Each known message code dismisses
 * the task's progress dialog if it is showing. Codes 5 to 8 also show a toast: success with the
 * sent count, failure, no messages needing a reply, or the self-use code not being sent. Codes 323
 * and 324 dismiss the dialog without a toast, and any other code is ignored.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MassSendHandler extends Handler {
    final AssignTaskFragment task;

    MassSendHandler(AssignTaskFragment task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        // If the current thread is interrupted, the method returns before any case runs, so the
        // progress dialog stays open.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        switch (msg.what) {
            case 5:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                // Code 5 reports success, with sentCount shown as the number of messages sent.
                Toast.makeText(this.task.context, "群发成功,发出了" + this.task.sentCount + "条短信", Toast.LENGTH_LONG).show();
                return;
            case 6:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                Toast.makeText(this.task.context, "群发不成功", Toast.LENGTH_LONG).show();
                return;
            case 7:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                Toast.makeText(this.task.context, "没有需回复的信息", Toast.LENGTH_LONG).show();
                return;
            case 8:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                Toast.makeText(this.task.context, "自用代码不发送", Toast.LENGTH_LONG).show();
                return;
            // Codes 323 and 324 only close the progress dialog and give the user no message.
            case 323:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                return;
            case 324:
                if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
                    this.task.progressDialog.dismiss();
                }
                return;
            default:
                return;
        }
    }
}
