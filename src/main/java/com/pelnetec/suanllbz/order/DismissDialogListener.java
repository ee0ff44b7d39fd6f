/*
 * Dialog button handler that only dismisses the dialog; it stores the owner reference but never
 * reads it.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CfOrderListFragment owner;

    DismissDialogListener(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
