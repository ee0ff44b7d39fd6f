/*
 * Click listener that switches CfOrderListFragment to list mode 23 and loads its deleted orders.
 * It loads from the server when isNetDB is set and from local storage otherwise.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class RefreshOrdersListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    RefreshOrdersListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    /**
     * Same as the pending reload, but uses list mode 23 and loads today's cancelled orders.
     */
    public void onClick(View v) {
        owner.switchListMode(23);
        // A missing isNetDB preference counts as false, which selects the local loader.
        if (owner.prefs.getBoolean("isNetDB", false)) {
            owner.loadDeletedFromNet();
        } else {
            owner.loadDeletedFromLocal();
        }
    }
}
