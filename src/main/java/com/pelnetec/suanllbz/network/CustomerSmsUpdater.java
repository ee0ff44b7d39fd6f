/*
 * Background thread that changes the state of matching orders in today's customer SMS order file.
 * It reads the day's JSON array and rebuilds every entry as a Product. Each entry whose phone and
 * dateline equal the given ones gets the new state, and every other entry keeps its stored state.
 * The whole list is then written back through OrderOperations.ordersToJson.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import com.pelnetec.callmanager.model.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerSmsUpdater extends Thread {
    private final String phone;
    private final Long dateline;
    private final int newState;

    CustomerSmsUpdater(String phone, Long dateline, int newState) {
        this.phone = phone;
        this.dateline = dateline;
        this.newState = newState;
    }

    public void run() {
        List<Product> orders = new ArrayList();
        // The key carries today's yyyyMMdd, so only the current day's file is searched.
        String fileKey = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        String content = FileOperate.readFile(fileKey);
        Log.i("CFOrderOperateForNet", "文件修改:" + content);
        try {
            // A missing or empty file leaves nothing to update, and nothing is written.
            if (content != null) {
                if (!content.equals("")) {
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = (JSONObject) array.opt(i);
                        int statusValue;
                        // dateline is compared after unboxing, so it must not be null; every
                        // matching entry is changed, not just the first.
                        if (data.getString("phone").equals(this.phone) && Long.parseLong(data.getString("dateline")) == this.dateline.longValue()) {
                            statusValue = this.newState;
                            Log.i("CFOrderOperateForNet", "文件修改:订单找到");
                        } else {
                            statusValue = Integer.parseInt(data.getString("state"));
                        }
                        // Index i always equals the list's current size, so this appends and keeps
                        // the file's order.
                        orders.add(i, new Product(Integer.parseInt(data.getString("id")), data.getString("content"), Integer.parseInt(data.getString("count")), data.getDouble("sum"), data.getString("add"), data.getString("phone"), Long.parseLong(data.getString("dateline")), statusValue));
                    }
                    // Only JSONException is caught; a non-numeric id, count, state or dateline
                    // ends the thread before this write and leaves the file as it was.
                    FileOperate.writeFile(fileKey, OrderOperations.ordersToJson(orders));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
