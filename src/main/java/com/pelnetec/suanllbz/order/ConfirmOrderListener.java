/*
 * Dialog button handler that records a delivered order for one phone number. When the isNetDB
 * preference is set, it shows a wait dialog, saves the completion to the server (which reports
 * back through the owner's handler) and writes state 11 to the customer SMS record for
 * deliveredOrderTime. Otherwise it marks the order sent through the owner fragment.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

import com.pelnetec.suanllbz.network.OrderOperations;

class ConfirmOrderListener implements DialogInterface.OnClickListener {
    private final String phoneNumber;
    final CfOrderListFragment owner;

    ConfirmOrderListener(CfOrderListFragment owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before branching, so it closes on both the online and the local
        // path.
        dialog.dismiss();
        if (this.owner.prefs.getBoolean("isNetDB", false)) {
            this.owner.showProgress("请稍等...");
            // Online, notifyOnFinish is set and notifyPhone holds the phone before the server call. The
            // local path sets neither.
            this.owner.notifyOnFinish = true;
            this.owner.notifyPhone = this.phoneNumber;
            // The order id and time are read from the owner when the button is clicked, so
            // deliveredOrderId and deliveredOrderTime must be set before the dialog is shown.
            OrderOperations.saveCompletedToSite(this.owner.context, this.phoneNumber, this.owner.deliveredOrderId, this.owner.handler);
            OrderOperations.updateCustomerSms(this.phoneNumber, Long.valueOf(this.owner.deliveredOrderTime), 11);
            return;
        }
        this.owner.markOrderSent(this.owner.deliveredOrderId, this.phoneNumber);
    }
}
