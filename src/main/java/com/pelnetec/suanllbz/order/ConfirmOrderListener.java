package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

import com.pelnetec.suanllbz.network.OrderOperations;

/**
 * Marks a single order, given by its id, as completed.
 */
class ConfirmOrderListener implements DialogInterface.OnClickListener {
    private final String orderId;
    final CfOrderListFragment owner;

    ConfirmOrderListener(CfOrderListFragment owner2, String orderId2) {
        this.owner = owner2;
        this.orderId = orderId2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.owner.prefs.getBoolean("isNetDB", false)) {
            this.owner.showProgress("请稍等...");
            // Online, loading is set and statusText holds the order id before the server call. The
            // local path sets neither.
            this.owner.isLoading = true;
            this.owner.statusText = this.orderId;
            OrderOperations.saveCompletedToSite(this.owner.context, this.orderId, this.owner.deleteCount, this.owner.handler);
            OrderOperations.updateCustomerSms(this.orderId, Long.valueOf(this.owner.lastRefresh), 11);
            return;
        }
        this.owner.markOrderSent(this.owner.deleteCount, this.orderId);
    }
}
