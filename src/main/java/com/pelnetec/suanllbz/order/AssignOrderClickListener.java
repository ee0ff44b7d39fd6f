/*
 * Click listener for one row of CfOrderListFragment's order adapter. It keeps the row position
 * and, on click, opens that order's detail view through the fragment.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;


/**
 * Opens an order's details from its row.
 */
class AssignOrderClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    AssignOrderClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Records the row index on the fragment before the detail view opens.
        owner.fragment.assignPosition = position;
        // The order is looked up at click time, so the adapter's list must still hold this
        // position.
        owner.fragment.openDetail(owner.fragment.context, v, owner.orders.get(position));
    }
}
