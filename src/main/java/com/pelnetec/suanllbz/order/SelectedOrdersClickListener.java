/*
 * Shows the current selection size in a toast and opens the InboxPopupWindow with the selected
 * orders and the static pendingOrders.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.takeaway.InboxPopupWindow;

class SelectedOrdersClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    SelectedOrdersClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        Toast.makeText(owner.context, "selectOrder.size=" + owner.orderById.size(), Toast.LENGTH_LONG).show();
        // Unlike the pack button, this opens even when nothing is selected. It sets no dismiss
        // listener, so orderById is kept after the popup closes.
        InboxPopupWindow inboxPopupWindow = new InboxPopupWindow(owner.context,
                v,
                owner.orderById,
                CfOrderListFragment.pendingOrders);
        inboxPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
