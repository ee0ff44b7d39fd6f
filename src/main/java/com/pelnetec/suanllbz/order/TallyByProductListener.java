/*
 * Joins the getName() of every pending order and lets mergeProductCounts turn the result into rows
 * for productListView.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pelnetec.takeaway.R;

/**
 * 产品: one row per product and assist product pair of the pending orders, "name_assist:count".
 */
class TallyByProductListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    TallyByProductListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        String productList = "";
        // Names are appended with nothing between them, so mergeProductCounts receives the raw
        // concatenation.
        for (int i = 0; i < CfOrderListFragment.pendingOrders.size(); i++) {
            productList = productList + CfOrderListFragment.pendingOrders.get(i).getName();
        }
        // split(";") gives one row per segment. An empty result still yields one empty row,
        // because "".split gives [""].
        owner.productListView.setAdapter(new ArrayAdapter<String>(owner.context, R.layout.cforderlistrowforproduct, R.id.orderForProduct, owner.mergeProductCounts(productList).split(";")));
    }
}
