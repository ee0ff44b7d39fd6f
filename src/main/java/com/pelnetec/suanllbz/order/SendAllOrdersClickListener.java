/*
 * Starts sending all pending orders after a confirmation, but only when the static pendingOrders
 * list has at least one entry.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

class SendAllOrdersClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    SendAllOrdersClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // Checks the static pendingOrders, not the fragment's backupOrders.
        if ((CfOrderListFragment.pendingOrders == null)
                || (CfOrderListFragment.pendingOrders.size() <= 0)) {
            Toast.makeText(owner.context, "没有待发订单", Toast.LENGTH_LONG).show();
            return;
        }

        // A null order code is passed, since this dialog covers every pending order rather than
        // one row.
        owner.showConfirmDialog(owner.context, "全部订单开始发送吗？", null, 11);
    }
}
