/*
 * Retries saving the first unsaved order on a background thread. It reads the "UnsaveCustomerSMS"
 * JSON array and takes only its first entry. That entry is rebuilt as a Product with state 1 and
 * passed to OrderOperations.saveOrderRemote with a null Handler and a last argument of 2.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnetec.callmanager.model.Product;

class UnsavedCustomerSmsResender extends Thread {

    private final Context context;

    UnsavedCustomerSmsResender(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Product order;
        String jsonText = FileOperate.readFile("UnsaveCustomerSMS");
        Log.i("CFOrderOperateForNet", "查询未保存订单:" + jsonText);
        try {
            if (jsonText == null || jsonText.equals(""))
                return;
            JSONArray jsonArray = new JSONArray(jsonText);
            // 只处理第一条未保存订单
            if (0 < jsonArray.length()) {
                JSONObject item = (JSONObject) jsonArray.opt(0);
                order = new Product(Integer.parseInt(item.getString("id")), item.getString("content"),
                        Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"),
                        Long.parseLong(item.getString("dateline")), 1);
                // Nothing is removed from the file here. A missing key or invalid JSON is only
                // printed, and the file stays as it was.
                OrderOperations.saveOrderRemote(context, order, null, 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
