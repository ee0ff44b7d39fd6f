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

    CustomerSmsThread(CfOrderListFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
        String fileName = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        try {
            String f_str = FileOperate.readFile(fileName);
            Log.i("CFOrderList", "jsonStr=" + f_str);
            if (!(f_str == null || f_str.equals(""))) {
                JSONArray json = new JSONArray(f_str);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject topic = (JSONObject) json.opt(i);
                    if (Integer.parseInt(topic.getString("state")) == 1 || Integer.parseInt(topic.getString("state")) == 7) {
                        Product product = new Product(Integer.parseInt(topic.getString("id")), topic.getString("content"), Integer.parseInt(topic.getString("count")), topic.getDouble("sum"), topic.getString("add"), topic.getString("phone"), Long.valueOf(Long.parseLong(topic.getString("dateline"))), Integer.parseInt(topic.getString("state")));
                        CfOrderListFragment.pendingOrders.add(product);
                    }
                }
            }
            // Message 4 is posted even when the file is missing or empty.
            this.owner.handler.obtainMessage(4).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(5).sendToTarget();
        }
    }
}
