/*
 * Removes from the local "UnsaveCustomerSMS" JSON list every entry whose phone and dateline equal
 * the given values. The remaining entries are written back, or the file is deleted when
 * ordersToJson yields null or an empty string for them. Kept entries are rebuilt with state 1,
 * whatever state they were stored with.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnetec.callmanager.model.Product;

class UnsavedCustomerSmsRemover extends Thread {

    private final String phone;
    private final Long dateline;

    UnsavedCustomerSmsRemover(String phone, Long dateline) {
        this.phone = phone;
        this.dateline = dateline;
    }

    @Override
    public void run() {
        List<Product> orders = new ArrayList<>();
        String jsonText = FileOperate.readFile("UnsaveCustomerSMS");
        Log.i("CFOrderOperateForNet", "" + jsonText);
        try {
            if (jsonText == null || jsonText.equals(""))
                return;
            JSONArray jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.opt(i);

                if (item.getString("phone").equals(phone) &&
                        Long.parseLong(item.getString("dateline")) == dateline) {
                    Log.i("CFOrderOperateForNet", "此订单已完成传输");
                } else {
                    orders.add(new Product(Integer.parseInt(item.getString("id")), item.getString("content"),
                            Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"),
                            Long.parseLong(item.getString("dateline")), 1));
                }
            }
            jsonText = OrderOperations.ordersToJson(orders);
            // The file is deleted instead of rewritten only when the serialized remaining entries
            // are null or "".
            if (jsonText == null || jsonText.equals("")) {
                FileOperate.deleteFile("UnsaveCustomerSMS");
            } else {
                FileOperate.writeFile("UnsaveCustomerSMS", jsonText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
