/*
 * Records one promotion on the server from a background thread. It sends a product id, its name, a
 * price, an end date and a count, all held as strings, plus the stored token, user id and device
 * id. The query is signed with SMSService.buildSignedUrl and sent by HttpUtil.httpGet. The reply
 * is expected to be a JSON object whose "msg" field is read as a string and parsed as an int. The
 * handler gets one message per run.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends one promotion record to the server and reports through the handler: 321 when the reply's
 * "msg" is 100, otherwise 322.
 */
class PromotionSaveTask extends Thread {
    private final Context context;
    private final String count;
    private final String endDate;
    private final Handler handler;
    private final String price;
    private final String productId;
    private final String productName;

    PromotionSaveTask(Context context, String productId, String productName, String price, String endDate, String count, Handler handler) {
        this.context = context;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.endDate = endDate;
        this.count = count;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // Only the product name is URL-encoded; the other values go into the query as given.
            String url = String.valueOf(AppConfig.serverConfig.get("设置促销方案URL")) + "&pid=" + this.productId + "&productname=" + URLEncoder.encode(this.productName, "utf-8") + "&price=" + this.price + "&enddate=" + this.endDate + "&count=" + this.count + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && !response.equals("")) {
                Log.i("CFOrderOperateForNet", response);
                // Example: {"msg":"100"} and {"msg":100} both pass, because getString returns the
                // number as text. {"msg":"ok"} makes parseInt throw and ends in 322, and so does a
                // reply without msg.
                if (Integer.parseInt(new JSONObject(response).getString("msg")) == 100) {
                    this.handler.obtainMessage(321).sendToTarget();
                    return;
                }
            }
        } catch (Exception e) {
            // reported as failure below
        }
        // Reached on a null or empty reply, a msg other than 100, or any exception such as a reply
        // that is not JSON.
        this.handler.obtainMessage(322).sendToTarget();
    }
}
