package com.pelnetec.suanllbz.order;

import android.view.View;

import com.pelnetec.callmanager.model.Product;

/**
 * Opens an order's details from its row.
 */
class AssignOrderClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    AssignOrderClickListener(CfOrderListFragment.OrderAdapter paramOrderAdapter, int position) {
        super();
        owner = paramOrderAdapter;
        this.position = position;
    }

    public void onClick(View paramView) {
        // Records the row index on the fragment before the detail view opens.
        owner.fragment.assignPosition = position;
        owner.fragment.openDetail(owner.fragment.context, paramView, (Product) owner.orders.get(position));
    }
}
