/*
 * Click handler that saves the ids of the orders selected in orderById to the prepareOKOrderIdStr
 * preference, then shows a toast with the result. The stored value is a semicolon-separated list
 * that starts with the day it was begun.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Product;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CopyOrderIdsListener implements View.OnClickListener {
    final CfOrderListFragment owner;

    CopyOrderIdsListener(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, nothing is saved and the user is asked to pick the prepared
        // orders first.
        if (this.owner.orderById.size() != 0) {
            String orderids = "";
            for (Map.Entry<Integer, Product> orderById : this.owner.orderById.entrySet()) {
                // Each key is followed by a semicolon, so selected ids 3 and 8 give "3;8;".
                orderids = orderids + orderById.getKey() + ";";
            }
            // If the stored list starts with today's yyyyMMdd string, the new ids are appended to
            // it; otherwise a fresh list "<today>;3;8;" replaces the older day's value.
            if (this.owner.prefs.getString("prepareOKOrderIdStr", "").startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
                this.owner.prefs.edit().putString("prepareOKOrderIdStr", this.owner.prefs.getString("prepareOKOrderIdStr", "") + orderids).commit();
            } else {
                this.owner.prefs.edit().putString("prepareOKOrderIdStr", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ";" + orderids).commit();
            }
            Toast.makeText(this.owner.context, "操作成功", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.owner.context, "请先选择备料完成的订单", Toast.LENGTH_LONG).show();
    }
}
