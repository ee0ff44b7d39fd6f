/*
 * Click listener that fills CfOrderListFragment's productListView with the Strings from
 * countProductsByStatus(1), one row each.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pelnetec.takeaway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部: one row per product of the pending orders with the quantity ordered.
 */
class TallyAllProductsListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    TallyAllProductsListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // countProductsByStatus gives null when there is nothing it can count.
        List<String> list = owner.countProductsByStatus(1);
        // A null result becomes an empty list. A new adapter is always set, so rows from an
        // earlier tally never stay on screen.
        owner.productListView.setAdapter(new ArrayAdapter<String>(owner.context, R.layout.cforderlistrowforproduct, R.id.orderForProduct, list == null ? new ArrayList<String>() : list));
    }
}
