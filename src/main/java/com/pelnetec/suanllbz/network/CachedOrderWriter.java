/*
 * Appends one order to the JSON list kept in the UnsaveCustomerSMS file, on a background thread.
 * It reads the existing entries and parses them into Product objects, adds the new order last, and
 * writes the whole list back through OrderOperations.ordersToJson.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnetec.callmanager.model.Product;

/**
 * Keeps an order the server did not save at the end of the UnsaveCustomerSMS file, which
 * UnsavedCustomerSmsResender submits again from its first entry.
 */
class CachedOrderWriter extends Thread {
    private final Product order;
    private final String phone;

    CachedOrderWriter(Product order, String phone) {
        this.order = order;
        this.phone = phone;
    }

    @Override
    public void run() {
        List<Product> orders = new ArrayList<>();
        String jsonText = FileOperate.readFile("UnsaveCustomerSMS");
        try {
            // A missing or empty file starts a fresh list that holds just this order.
            if (jsonText != null && !jsonText.equals("")) {
                JSONArray jsonArray = new JSONArray(jsonText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.opt(i);
                    // Numeric fields are stored as strings and parsed here. A JSONException on any
                    // entry ends the run before the write, so the file is left unchanged.
                    orders.add(new Product(Integer.parseInt(item.getString("id")), item.getString("content"),
                            Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"),
                            Long.parseLong(item.getString("dateline")), Integer.parseInt(item.getString("state"))));
                }
            }
            // phone is used only in the log line below.
            orders.add(order);
            FileOperate.writeFile("UnsaveCustomerSMS", OrderOperations.ordersToJson(orders));
            Log.i("CFOrderOperateForNet", "未保存订单已写入文件:" + phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
