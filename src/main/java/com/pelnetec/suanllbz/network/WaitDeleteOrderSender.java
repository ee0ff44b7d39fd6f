/*
 * Background thread that sends one queued cancellation to the site. It reads today's
 * WaitforDeleteOrder file and passes the first entry's orderid, phone and action to
 * OrderOperations.saveDeletedOrderToSite, which starts its own thread. Entries are not removed
 * here.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WaitDeleteOrderSender extends Thread {
    private final Context context;
    private final Handler handler;

    WaitDeleteOrderSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        try {
            String content = FileOperate.readFile("WaitforDeleteOrder" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            if (content != null && !content.equals("")) {
                JSONArray array = new JSONArray(content);
                if (array.length() > 0) {
                    JSONObject data = (JSONObject) array.opt(0);
                    // Only index 0 is sent per run; a non-numeric orderid or action is not caught
                    // and ends the thread.
                    OrderOperations.saveDeletedOrderToSite(this.context, Integer.parseInt(data.getString("orderid")), data.getString("phone"), Integer.parseInt(data.getString("action")), this.handler);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
