package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.OrderOperate;

/**
 * Handles the export button. It writes the current query results as JSON to a file named after the
 * query's start and end dates.
 */
class OrderExportClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    OrderExportClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // Exporting needs a start date, an end date and at least one result. If any is missing or empty,
        // the user gets a toast and nothing is written.
        if ((CfOrderListFragment.queryStartDate == null) || (CfOrderListFragment.queryStartDate.equals(""))
                || (CfOrderListFragment.queryEndDate == null) || (CfOrderListFragment.queryEndDate.equals(""))
                || (owner.queryResults == null) || (owner.queryResults.size() <= 0)) {
            Toast.makeText(owner.context, "无订单可输出", Toast.LENGTH_LONG).show();
            return;
        }

        // Builds the file name "order_<start>-<end>". For example, start "d1" and end "d2"
        // give "order_d1-d2".
        String fileName = "order_" + CfOrderListFragment.queryStartDate + "-"
                + CfOrderListFragment.queryEndDate;
        // writeFile reports success as a boolean. False falls through to the failure toast.
        if (FileOperate
                .writeFile(fileName, OrderOperate.toJson(owner.queryResults))) {
            Toast.makeText(owner.context, "订单已输出到/pelnetec/takeawaybz/" + fileName, Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(owner.context, "订单输出不成功", Toast.LENGTH_LONG).show();
    }
}
