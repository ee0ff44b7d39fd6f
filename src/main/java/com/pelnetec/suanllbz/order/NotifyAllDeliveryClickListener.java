package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

class NotifyAllDeliveryClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    NotifyAllDeliveryClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    /**
     * Has no empty check and no confirmation. The toast shows even when backupOrders is empty.
     */
    public void onClick(View v) {
        Toast.makeText(owner.context, "短信通知:全部订单开始配送", Toast.LENGTH_LONG).show();
        // Passes the instance backupOrders, while other buttons read the static pendingOrders.
        owner.sendSmsForOrders(owner.backupOrders);
    }
}
