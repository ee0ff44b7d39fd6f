/*
 * Click listener that switches CfOrderListFragment to list mode 26 and fills backOrderListView
 * from OrderOperations.loadDailyBackup().
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.OrderOperations;

import java.util.ArrayList;

/**
 * Shows today's backup of the server's order list (list mode 26), which stays readable when the
 * server is down.
 */
class ShowBackupOrdersListener implements android.view.View.OnClickListener {

    final CfOrderListFragment owner;

    ShowBackupOrdersListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        owner.switchListMode(26);
        // loadDailyBackup gives null when the backup does not parse.
        owner.backupOrders = OrderOperations.loadDailyBackup();
        // A null backup becomes an empty list, so neither size() nor the adapter below ever sees
        // null.
        if (owner.backupOrders == null) {
            owner.backupOrders = new ArrayList<Product>();
        }
        // The note shows only when the list is empty, whether the backup was missing or was simply
        // empty.
        owner.backNoteText.setVisibility(owner.backupOrders.size() == 0 ? View.VISIBLE : View.GONE);
        // OrderAdapter is an inner class of the fragment, so it is created with owner.new. It
        // receives 26 as its mode.
        owner.backOrderListView.setAdapter(owner.new OrderAdapter(owner.context, owner.backupOrders, 26));
    }
}
