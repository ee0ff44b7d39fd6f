/*
 * Builds one row per entry of MyApp.itemsSecondary and shows the rows in productListView. Each row
 * is headed by the entry's label in angle brackets and followed by owner.buildProductSummary for
 * that label.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅品: one row per assist product with the pending order lines that chose it.
 */
class TallyByAssistProductListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    TallyByAssistProductListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // Fills MyApp.itemsSecondary from the stored product list when it is still empty.
        CfOrderListFragment.getProductName(0);
        List<String> list = new ArrayList<String>();
        // Labels whose summary is "" get no row. For example, label X with summary S becomes
        // "<X>\nS".
        for (int i = 0; i < MyApp.itemsSecondary.size(); i++) {
            String summary = owner.buildProductSummary(MyApp.itemsSecondary.get(i).getLabel());
            if (!summary.equals("")) {
                list.add("<" + MyApp.itemsSecondary.get(i).getLabel() + ">\n" + summary);
            }
        }
        owner.productListView.setAdapter(new ArrayAdapter<String>(owner.context, R.layout.cforderlistrowforproduct, R.id.orderForProduct, list));
    }
}
