/*
 * Marks one order in today's "CustomerSMS" plus yyyyMMdd file as state 7. The order must match the
 * constructor's phone and time, and its stored state must be the string "1". All other entries are
 * copied with their state unchanged, and the whole list is written back. A missing or empty file
 * returns without writing.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnetec.callmanager.model.Product;

class CustomerSmsStateUpdater extends Thread {

    private final String phone;
    private final long time;

    CustomerSmsStateUpdater(String phone, long time) {
        this.phone = phone;
        this.time = time;
    }

    @Override
    public void run() {
        try{
            List<Product> orders = new ArrayList<>();
            String fileName = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            String jsonText = FileOperate.readFile(fileName);
            Log.i("CFOrderOperateForNet", "" + jsonText);
            if (jsonText == null || jsonText.equals(""))
                return;
            JSONArray jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject)jsonArray.opt(i);

                int state = Integer.parseInt(item.getString("state"));
                // The comparison is textual, so the stored dateline must equal
                // String.valueOf(time) exactly: "1700000000" matches 1700000000L, but a value
                // stored with leading zeros does not. Every entry that matches changes, not just
                // the first.
                if(item.getString("phone").equals(String.valueOf(phone)) &&
                        item.getString("dateline").equals(String.valueOf(time)) &&
                        item.getString("state").equals(String.valueOf(1))) {
                    state = 7;
                }
                orders.add(i, new Product(Integer.parseInt(item.getString("id")), item.getString("content"),
                        Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"),
                        Long.parseLong(item.getString("dateline")), state));
            }
            // The file is rewritten only if every entry parsed; any failure before this line
            // leaves it untouched.
            FileOperate.writeFile(fileName, OrderOperations.ordersToJson(orders));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
