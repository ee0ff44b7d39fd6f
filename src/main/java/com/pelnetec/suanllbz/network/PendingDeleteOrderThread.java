/*
 * Adds one pending order cancel (order id, phone, action) to a JSON array kept in a per-day file
 * named WaitforDeleteOrder plus yyyyMMdd, read and written through FileOperate. run builds the new
 * entry, merges in any entries already in today's file while dropping copies of it, and writes the
 * whole array back. This read-modify-write runs under a lock on the class, so concurrent threads
 * of this type do not overwrite each other's additions.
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

class PendingDeleteOrderThread extends Thread {
    private final int orderId;
    private final String phone;
    private final int action;
    
    PendingDeleteOrderThread(int orderId, String phone, int action) {
        this.orderId = orderId;
        this.phone = phone;
        this.action = action;
    }
    
    @Override
    public void run() {
        try {
            List<JSONObject> entries = new ArrayList<JSONObject>();
            // The new entry is added first, so it sits at index 0 of the written array.
            entries.add(new JSONObject("{'orderid':'" + this.orderId + "','phone':'" + phone + "','action':'" + action + "'}"));
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            
            //if file data exists
            synchronized (PendingDeleteOrderThread.class) {
                String name = "WaitforDeleteOrder" + today;
                String json = FileOperate.readFile(name);
                if (json != null && !json.equals("")) {
                    // The existing file content must be a JSON array of objects, since each kept
                    // element is cast to JSONObject.
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        // A cancel already waiting (one whose retry failed again) is kept once
                        if (!String.valueOf(arr.opt(i)).equals(String.valueOf(entries.get(0)))) {
                            entries.add((JSONObject) arr.opt(i));
                        }
                    }
                }

                json = "";
                for (int i = 0; i < entries.size(); i++) {
                    json += String.valueOf(entries.get(i)) + ",";
                }
                // entries always holds at least the new entry, so json always ends with a comma to
                // cut: entries A and B give "A,B," and then "[A,B]".
                json = "[" + json.substring(0, json.length() - 1) + "]";

                FileOperate.writeFile(name, json);
                Log.i("CFOrderOperateForNet", "待删除订单已写入文件:" + json);
            }
        } catch (JSONException e) {
            // The exception is only printed, so a malformed file is left unchanged and the new
            // entry is not saved.
            e.printStackTrace();
        }
    }
}
