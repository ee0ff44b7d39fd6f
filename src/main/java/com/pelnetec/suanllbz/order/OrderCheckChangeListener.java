/*
 * Keeps the fragment's orderById selection map in step with a row's checkbox. Checking a box adds
 * that row's order under its id, and unchecking removes it.
 */
package com.pelnetec.suanllbz.order;

import android.widget.CompoundButton;


class OrderCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    OrderCheckChangeListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // The map is keyed by order id, so checking the same order twice replaces the earlier
            // entry instead of adding a duplicate.
            owner.fragment.orderById.put(Integer.valueOf(owner.orders.get(position).getId()), owner.orders.get(position));
            return;
        } else {
            owner.fragment.orderById.remove(Integer.valueOf(owner.orders.get(position).getId()));
            return;
        }
    }
}
