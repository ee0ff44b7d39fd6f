/*
 * Rewrites today's order file, named "CustomerSMS" plus the date as yyyyMMdd, on a background
 * thread. Every entry in state 1 whose dateline lies after the start of the current day becomes
 * state 7; other entries keep the state they were read with. The file is read, fully parsed,
 * rebuilt as Product objects in the same order and written back in one pass. A missing or empty
 * file ends the thread without writing.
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

class CustomerSmsRefresher extends Thread {
    @Override
    public void run() {
        try {
            List<Product> orders = new ArrayList<>();
            String fileName = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            String jsonText = FileOperate.readFile(fileName);
            Log.i("CFOrderOperateForNet", "setAllCFOrderStartSendForFile读取：" + jsonText);
            if (jsonText == null || jsonText.equals(""))
                return;
            JSONArray jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject)jsonArray.opt(i);

                Long time = System.currentTimeMillis() / 1000;
                // dayStart rounds the current seconds down to a multiple of 86400, which is
                // midnight UTC; for example, time 100000 gives dayStart 86400.
                Long dayStart = time - (time % 86400);

                int state = Integer.parseInt(item.getString("state"));
                if((Integer.parseInt(item.getString("state")) == 1) && (Long.parseLong(item.getString("dateline")) > dayStart)) {
                    state = 7;
                }
                orders.add(i, new Product(Integer.parseInt(item.getString("id")), item.getString("content"),
                        Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"),
                        Long.parseLong(item.getString("dateline")), state));
            }
            // The write happens only after every entry parsed. A JSONException or a number parse
            // failure in any entry skips it and leaves the file unchanged.
            FileOperate.writeFile(fileName, OrderOperations.ordersToJson(orders));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
