/*
 * Background loader for the offline pending list. It reads today's file, builds a Product for each
 * qualifying JSON entry and posts message 4 to the owner's handler when done, or 5 if reading or
 * parsing throws.
 */
package com.pelnetec.suanllbz.order;

import android.util.Log;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.FileOperate;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads today's CustomerSMS file, named with a yyyyMMdd suffix, and adds the orders in state 1
 * or 7 to pendingOrders in the file's order.
 */
class CustomerSmsThread extends Thread {
    final CfOrderListFragment owner;

    CustomerSmsThread(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The file name is the fixed prefix plus today's date in yyyyMMdd form, so each day reads
        // a different file.
        String fileName = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        try {
            String content = FileOperate.readFile(fileName);
            Log.i("CFOrderList", "jsonStr=" + content);
            // A null or empty file adds no orders but still reports message 4.
            if (!(content == null || content.equals(""))) {
                JSONArray json = new JSONArray(content);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject order = (JSONObject) json.opt(i);
                    // state is stored as a string and parsed on each check. A non-numeric value or
                    // a missing field throws and posts 5, and any entries already added stay in
                    // pendingOrders.
                    if (Integer.parseInt(order.getString("state")) == 1 || Integer.parseInt(order.getString("state")) == 7) {
                        Product product = new Product(Integer.parseInt(order.getString("id")), order.getString("content"), Integer.parseInt(order.getString("count")), order.getDouble("sum"), order.getString("add"), order.getString("phone"), Long.valueOf(Long.parseLong(order.getString("dateline"))), Integer.parseInt(order.getString("state")));
                        // pendingOrders is a static list shared with the fragment and is not
                        // cleared here, so new entries are added to whatever it already holds.
                        CfOrderListFragment.pendingOrders.add(product);
                    }
                }
            }
            this.owner.handler.obtainMessage(4).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(5).sendToTarget();
        }
    }
}
