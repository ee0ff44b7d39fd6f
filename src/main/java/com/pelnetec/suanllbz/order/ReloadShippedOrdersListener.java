/*
 * Click listener that switches CfOrderListFragment to list mode 22 and loads its shipped orders
 * from one of two sources.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class ReloadShippedOrdersListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ReloadShippedOrdersListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    /**
     * Same as the pending reload, but uses list mode 22 and loads shipped orders instead.
     */
    public void onClick(View v) {
        owner.switchListMode(22);
        // A missing isNetDB preference counts as false, which selects loadShippedFromLocal.
        if (owner.prefs.getBoolean("isNetDB", false)) {
            owner.loadShippedFromNet();
        } else {
            owner.loadShippedFromLocal();
        }
    }
}
