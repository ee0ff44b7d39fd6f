/*
 * Queries the local order database for orders between two yyyyMMdd dates, end day included. It
 * fills the owner's queryResults, queryCount and queryAmount in the same way as the server range
 * query. It posts 91 when there are results, 93 when there are none, and 92 if date parsing, the
 * query or reading a row throws.
 */
package com.pelnetec.suanllbz.order;

import android.database.Cursor;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;

import java.text.SimpleDateFormat;

class LocalOrderRangeThread extends Thread {
    private final String endDate;
    private final String startDate;
    final CfOrderListFragment owner;

    LocalOrderRangeThread(CfOrderListFragment owner, String startDate, String endDate) {
        this.owner = owner;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void run() {
        try {
            this.owner.queryResults.clear();
            this.owner.queryCount = 0;
            this.owner.queryAmount = 0;
            CustomerOrderAdapter db = new CustomerOrderAdapter(this.owner.context);
            db.open();
            // The start bound is midnight of startDate in seconds. The end bound adds 86400 to
            // endDate's midnight so the whole end day is included; both comparisons are strict, so
            // a row stamped exactly at the start midnight is excluded.
            Cursor c = db.queryDistinctFirst("cf_dateline" + ">" + (new SimpleDateFormat("yyyyMMdd").parse(this.startDate).getTime() / 1000) + " and " + "cf_dateline" + "<" + ((new SimpleDateFormat("yyyyMMdd").parse(this.endDate).getTime() / 1000) + 86400));
            // A null cursor or one with no rows skips the loop and ends in message 93.
            if (c != null && c.moveToFirst()) {
                do {
                    // Rows in state 4 are kept in the list but not added to the totals.
                    if (c.getInt(c.getColumnIndex("cf_state")) != 4) {
                        this.owner.queryCount += c.getInt(c.getColumnIndex("cf_count"));
                        this.owner.queryAmount += c.getDouble(c.getColumnIndex("cf_sum"));
                    }
                    // Unlike the server loaders, this Product constructor also takes the promotion
                    // and sender columns. cf_dateline is read as an int and passed through a
                    // string to become a Long.
                    Product product = new Product(c.getInt(c.getColumnIndex("cf_id")), c.getString(c.getColumnIndex("cf_detail")), c.getInt(c.getColumnIndex("cf_count")), c.getDouble(c.getColumnIndex("cf_sum")), c.getString(c.getColumnIndex("cf_add")), c.getString(c.getColumnIndex("cf_tel")), Long.valueOf(Long.parseLong(String.valueOf(c.getInt(c.getColumnIndex("cf_dateline"))))), c.getInt(c.getColumnIndex("cf_state")), c.getInt(c.getColumnIndex("cf_promotion")), c.getString(c.getColumnIndex("cf_sender")));
                    this.owner.queryResults.add(product);
                } while (c.moveToNext());
            }
            db.close();
            if (c != null) {
                c.close();
            }
            if (this.owner.queryResults.size() > 0) {
                this.owner.handler.obtainMessage(91).sendToTarget();
            } else {
                this.owner.handler.obtainMessage(93).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(92).sendToTarget();
        }
    }
}
