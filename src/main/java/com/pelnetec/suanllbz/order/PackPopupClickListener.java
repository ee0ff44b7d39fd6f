/*
 * Opens the packing popup for the orders selected in orderById. It passes the static pendingOrders
 * to the popup and reloads the pending list after the popup closes.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.takeaway.InboxPopupWindow;

class PackPopupClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    PackPopupClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // With nothing selected, a toast asks the user to pick orders and no popup opens.
        if (owner.orderById.size() == 0) {
            Toast.makeText(owner.context, "请先选择需装箱的订单", Toast.LENGTH_LONG).show();
            return;
        }
        InboxPopupWindow inboxPopupWindow = new InboxPopupWindow(
                owner.context,
                v,
                owner.orderById,
                CfOrderListFragment.pendingOrders);
        inboxPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // The dismiss listener clears the selection and reloads the pending orders.
        inboxPopupWindow.setOnDismissListener(new PackPopupDismissListener(this));
    }
}
