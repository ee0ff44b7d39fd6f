/*
 * Asks for confirmation before calling a customer. The click builds a prompt that contains the
 * row's order code, then passes the prompt, that code and dialog code 10 to the fragment's
 * showConfirmDialog.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;


class ConfirmCallClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    ConfirmCallClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        owner.fragment.showConfirmDialog(owner.context,
                "确定给顾客" + owner.orders.get(position).getCode() + "打电话吗?",
                owner.orders.get(position).getCode(),
                10);
    }
}
