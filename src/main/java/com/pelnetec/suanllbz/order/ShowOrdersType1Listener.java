package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * Opens the tally box (list mode 25) on the product totals of the pending orders.
 */
class ShowOrdersType1Listener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ShowOrdersType1Listener(CfOrderListFragment paramCfOrderListFragment) {
        super();
        owner = paramCfOrderListFragment;
    }

    public void onClick(View paramView) {
        owner.switchListMode(25);
        new ShowOrdersType1AltListener(owner).onClick(paramView);
    }
}
