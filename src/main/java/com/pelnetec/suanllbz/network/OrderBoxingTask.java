/*
 * Merges several orders into one named box on the server. The request is built as a GET-style URL
 * and signed for POST with SMSService.buildSignedUrl. It is then split back into the endpoint and
 * a parameter map so it can be sent as a form POST through HttpUtil.httpPost.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

import java.util.HashMap;

/**
 * Posts order ids to be boxed under one name; the handler gets 329 when the reply is exactly "1",
 * 328 otherwise.
 */
class OrderBoxingTask extends Thread {
    private final String boxName;
    private final Context context;
    private final Handler handler;
    private final String orderIds;

    OrderBoxingTask(Context context, String boxName, String orderIds, Handler handler) {
        this.context = context;
        this.boxName = boxName;
        this.orderIds = orderIds;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // boxName and orderIds go in unencoded and must not contain "&", "=" or "?", since the
            // signed URL is split on those below.
            String url = String.valueOf(AppConfig.serverConfig.get("订单合并装箱URL")) + "&boxname=" + this.boxName + "&orderidstr=" + this.orderIds + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            // The signature is computed for method POST, matching how the request is finally sent.
            String signedUrl = SMSService.buildSignedUrl(url, "POST", AppConfig.serverConfig.get("URL密码"));
            // split the signed url into the endpoint and its form parameters
            String[] urlParts = signedUrl.split("\\?");
            Log.i("uploadUrl", urlParts[0]);
            // For "x?a=1&b=2" the endpoint is "x" and the pairs are a=1 and b=2.
            String[] params = urlParts[1].split("&");
            // Each key appears once in the map; a later duplicate key overwrites the earlier
            // value.
            HashMap map = new HashMap();
            for (int i = 0; i < params.length; i++) {
                String[] keyValue = params[i].split("=");
                // A parameter with an empty value has no second element and throws, which is
                // reported as 328.
                map.put(keyValue[0], keyValue[1]);
            }
            // The map's iteration order, not the URL's, decides the order of the posted fields.
            String result = HttpUtil.httpPost(urlParts[0], map);
            if (result != null && result.equals("1")) {
                Log.i("CFOrderOperateForNet", result);
                this.handler.obtainMessage(329).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any other reply, on a null reply, or on an exception, so the handler gets
        // exactly one message per run.
        this.handler.obtainMessage(328).sendToTarget();
    }
}
