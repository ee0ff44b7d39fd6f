/*
 * Reloads pending orders, from the network when "isNetDB" is true and from local storage
 * otherwise.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class ReloadOrdersClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ReloadOrdersClickListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // Switches the list mode to code 21 before loading, so the reload fills the list in that
        // mode.
        owner.switchListMode(21);
        if (owner.prefs.getBoolean("isNetDB", false)) {
            owner.loadPendingFromNet();
            return;
        }
        owner.loadPendingFromLocal();
    }
}
