/*
 * Handles status messages for ContactFragment on the handler's looper thread. For what-codes 1,
 * 15, 16, 20 and 21 it first closes the fragment's progress dialog if one is showing. It then logs
 * for code 1 and shows a long toast for the other four. Any other code is ignored.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ContactMessageHandler extends Handler {

    final ContactFragment fragment;

    ContactMessageHandler(ContactFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // If the current thread is interrupted, the message is dropped without closing the dialog
        // or showing a toast.
        if (Thread.currentThread().isInterrupted())
            return;

        switch (msg.what) {
        case 1:

            // progressDialog may still be null, so it is checked before dismiss. Dismissing only
            // when it is showing avoids acting on a closed dialog.
            if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                fragment.progressDialog.dismiss();
            }

            Log.i("MSG_GETORDER_SUCCESS", fragment.orderInfo.getSecret() + "==" + fragment.orderInfo.getUsername());
            break;

        case 15:

            if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                fragment.progressDialog.dismiss();
            }

            Toast.makeText(fragment.context, "成功", Toast.LENGTH_LONG).show();
            break;

        case 16:

            if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                fragment.progressDialog.dismiss();
            }

            Toast.makeText(fragment.context, "不成功", Toast.LENGTH_LONG).show();
            break;

        case 20:

            if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                fragment.progressDialog.dismiss();
            }

            // The count is read when the message is handled, so with sentCount 5 the toast reports
            // 5 messages.
            Toast.makeText(fragment.context, "群发成功,发出了" + fragment.sentCount + "条短信", Toast.LENGTH_LONG).show();
            break;

        case 21:

            if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                fragment.progressDialog.dismiss();
            }

            Toast.makeText(fragment.context, "群发不成功", Toast.LENGTH_LONG).show();
            break;
        }
    }
}
