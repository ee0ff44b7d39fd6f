package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.OrderOperate;

/**
 * Handles the export button. It writes the current query results as JSON to a file named after the
 * selected date and address.
 */
class OrderExportClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    OrderExportClickListener(CfOrderListFragment paramCfOrderListFragment) {
        super();
        owner = paramCfOrderListFragment;
    }

    public void onClick(View paramView) {
        // Exporting needs a date, an address and at least one result. If any is missing or empty,
        // the user gets a toast and nothing is written.
        if ((CfOrderListFragment.currentDate == null) || (CfOrderListFragment.currentDate.equals(""))
                || (CfOrderListFragment.selectedAddress == null) || (CfOrderListFragment.selectedAddress.equals(""))
                || (owner.queryResults == null) || (owner.queryResults.size() <= 0)) {
            Toast.makeText(owner.context, "无订单可输出", 1).show();
            return;
        }

        // Builds the file name "order_<date>-<address>". For example, date "d1" and address "A"
        // give "order_d1-A".
        String str = "order_" + CfOrderListFragment.currentDate + "-"
                + CfOrderListFragment.selectedAddress;
        // writeFile reports success as a boolean. False falls through to the failure toast.
        if (FileOperate
                .writeFile(str, OrderOperate.toJson(owner.queryResults))) {
            Toast.makeText(owner.context, "订单已输出到/pelnetec/takeawaybz/" + str, 1).show();
            return;
        }

        Toast.makeText(owner.context, "订单输出不成功", 1).show();
    }
}
