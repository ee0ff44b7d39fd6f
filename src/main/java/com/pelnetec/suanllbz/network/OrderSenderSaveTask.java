/*
 * Records which courier delivers an order by sending one HTTP GET on its own thread, then reports
 * the outcome to the caller's handler. The query is built from the configured URL, the order id,
 * the encoded sender name, and the stored token, user id and device id. SMSService.buildSignedUrl
 * signs it with the configured URL password before HttpUtil.httpGet sends it.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

import java.net.URLEncoder;

/**
 * Sends the delivery person for one order. 323 reports any non-empty reply whatever its content;
 * 324 a null or empty reply or an exception.
 */
class OrderSenderSaveTask extends Thread {
    private final Context context;
    private final Handler handler;
    private final int orderId;
    private final String sender;

    OrderSenderSaveTask(Context context, int orderId, String sender, Handler handler) {
        this.context = context;
        this.orderId = orderId;
        this.sender = sender;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // URLEncoder.encode without a charset uses the platform default encoding, unlike the
            // utf-8 used elsewhere.
            String url = String.valueOf(AppConfig.serverConfig.get("设置订单配送人URL")) + "&orderid=" + this.orderId + "&sender=" + URLEncoder.encode(this.sender) + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
            // The early return skips the failure message at the end, so a run never posts both 323
            // and 324.
            if (response != null && !response.equals("")) {
                this.handler.obtainMessage(323).sendToTarget();
                return;
            }
        } catch (Exception e) {
            // reported as failure below
        }
        this.handler.obtainMessage(324).sendToTarget();
    }
}
