/*
 * Click listener that switches CfOrderListFragment to list mode 25 and fills it with a tally.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * Opens the tally box (list mode 25) on the product totals of the pending orders.
 */
class ShowProductTallyListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ShowProductTallyListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.switchListMode(25);
        // Reuses TallyAllProductsListener, so the mode opens on its 全部 rows. The same View is
        // passed on.
        new TallyAllProductsListener(owner).onClick(v);
    }
}
