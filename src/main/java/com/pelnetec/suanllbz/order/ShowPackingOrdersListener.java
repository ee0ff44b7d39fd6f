/*
 * Click listener that switches CfOrderListFragment to list mode 28 and fills inboxListView with
 * buildGroupSummaries().
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pelnetec.takeaway.R;

/**
 * Shows the packing boxes of the pending orders (list mode 28), one row per box with its products.
 */
class ShowPackingOrdersListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ShowPackingOrdersListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.switchListMode(28);
        // Each String from buildGroupSummaries becomes one row, shown in R.id.orderForProduct of
        // the row layout.
        owner.inboxListView.setAdapter(new ArrayAdapter<String>(owner.context, R.layout.cforderlistrowforproduct, R.id.orderForProduct, owner.buildGroupSummaries()));
    }
}
