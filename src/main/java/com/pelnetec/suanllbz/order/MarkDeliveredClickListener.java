/*
 * Starts marking an order row as delivered. It stores the row's order id and timestamp on the
 * fragment, then opens a confirmation dialog with dialog code 13 for that order's code.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;


class MarkDeliveredClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    MarkDeliveredClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Any exception thrown in this block, such as one from an out-of-range position, is caught
        // and ignored, so no dialog appears.
        try {
            owner.fragment.deliveredOrderId = owner.orders.get(position).getId();
            owner.fragment.deliveredOrderTime = owner.orders.get(position).getTimestamp();

            owner.fragment.showConfirmDialog(owner.context,
                    "此订单已交付完成吗?\n（本操作可选通知顾客、或不通知顾客）",
                    owner.orders.get(position).getCode(),
                    13);
        } catch (Exception e) {

        }
    }
}
