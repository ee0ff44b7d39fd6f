/*
 * Negative-button handler that CFCallOffhookList.showConfirmDialog attaches to its confirm dialog.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * Closes the dialog only. The owner is stored but never read.
 */
class CallListCancelListener implements DialogInterface.OnClickListener {
    final CFCallOffhookList owner;

    CallListCancelListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
