/*
 * Background thread that removes one pending-cancel entry from today's WaitforDeleteOrder file.
 * Every entry whose orderid, phone and action all equal the given values is dropped, and the rest
 * are written back as a JSON array in their original order. When nothing remains, the file is
 * deleted instead.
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

class WaitDeleteOrderRemover extends Thread {
    private final int orderId;
    private final String phone;
    private final int action;

    WaitDeleteOrderRemover(int orderId, String phone, int action) {
        this.orderId = orderId;
        this.phone = phone;
        this.action = action;
    }

    public void run() {
        try {
            List<JSONObject> remain = new ArrayList();
            // Today's date is part of the key, so entries queued on an earlier day are not
            // searched.
            String fileKey = "WaitforDeleteOrder" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            String content = FileOperate.readFile(fileKey);
            if (content != null && !content.equals("")) {
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = (JSONObject) array.opt(i);
                    // An entry stays if any of orderid, phone or action differs, so every exact
                    // match is dropped, duplicates included.
                    if (Integer.parseInt(data.getString("orderid")) != this.orderId || !data.getString("phone").equals(this.phone) || Integer.parseInt(data.getString("action")) != this.action) {
                        remain.add(data);
                    }
                }
                String out = "";
                for (int j = 0; j < remain.size(); j++) {
                    // Kept entries are re-serialised with JSONObject.toString and joined by
                    // commas; the trailing comma is cut before the brackets are added.
                    out += remain.get(j) + ",";
                }
                if (out.equals("")) {
                    Log.i("CFOrderOperateForNet", "删除文件...");
                    FileOperate.deleteFile(fileKey);
                    return;
                }
                Log.i("CFOrderOperateForNet", "-->" + out);
                FileOperate.writeFile(fileKey, "[" + out.substring(0, out.length() - 1) + "]");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            // A non-numeric orderid or action lands here, and the file is left unchanged.
            e2.printStackTrace();
        }
    }
}
