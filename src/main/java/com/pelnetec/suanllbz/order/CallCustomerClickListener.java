/*
 * Handles the call button on an order row. It records the order's id in a static field, opens a
 * SettingPopupWindow centred on the screen for that order's code, and then hands the row position
 * to CallResultDismissListener, which acts once the popup closes.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

class CallCustomerClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    /**
     * The row index in the adapter's orders list. It is fixed when the listener is created and
     * looked up again on each click.
     */
    private final int position;

    CallCustomerClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Stores the id in the static unexpectedOrderId, so it is shared across fragment instances.
        CfOrderListFragment.unexpectedOrderId = owner.orders.get(position).getId();
        SettingPopupWindow settingPopupWindow = new SettingPopupWindow(
                owner.fragment.context,
                v,
                16,
                owner.orders.get(position).getCode());
        settingPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // The listener is attached after showAtLocation and keeps the same row position, so the
        // dismiss handler reads orders.get(position) again when the popup closes.
        settingPopupWindow.setOnDismissListener(new CallResultDismissListener(this, position));
    }
}
