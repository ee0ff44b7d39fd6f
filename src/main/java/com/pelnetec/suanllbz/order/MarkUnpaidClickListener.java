/*
 * Starts setting an order row back to unpaid. The click copies that order's details onto the
 * fragment and then opens a confirmation dialog with dialog code 29 for the order's code.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;


class MarkUnpaidClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    MarkUnpaidClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Any exception in this block, such as one from an out-of-range position, is swallowed, so
        // nothing is shown.
        try {
            // Besides the id and timestamp, the row index goes into unpaidPosition for the dialog
            // with code 29.
            owner.fragment.unpaidOrderId = owner.orders.get(position).getId();
            owner.fragment.unpaidPosition = position;
            owner.fragment.unpaidOrderTime = owner.orders.get(position).getTimestamp();

            owner.fragment.showConfirmDialog(owner.context,
                    "将修改订单状态为待付款",
                    owner.orders.get(position).getCode(),
                    29);
        } catch (Exception e) {

        }
    }
}
