/*
 * Reports, on a background thread, that the order with a given phone and order id is waiting for
 * payment. It appends phone, order id, stored token, user id and device id to a configured base
 * URL, signs it, sends a GET and posts the outcome to the Handler. Only the exact body "1" posts
 * 334. Any other body, a null, or an exception posts 335.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class OrderPendingPaymentUploader extends Thread {

    private final Context context;
    private final String phone;
    private final int orderId;
    private final Handler handler;

    OrderPendingPaymentUploader(Context context, String phone, int orderId, Handler handler) {
        this.context = context;
        this.phone = phone;
        this.orderId = orderId;
        this.handler = handler;
    }

    @Override
    public void run() {
        String response;
        SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
        try {
            String request = AppConfig.serverConfig.get("订单等待付款URL")
                    + "&phone=" + phone
                    + "&orderid=" + orderId
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            String uploadUrl = SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码"));

            response = HttpUtil.httpGet(uploadUrl);

            // equals does no trimming, so a body such as "1\n" or " 1" posts 335.
            if (response != null && response.equals("1")) {
                Log.i("CFOrderOperateForNet", "response=" + response);

                // 上传成功
                handler.obtainMessage(334).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上传失败
        handler.obtainMessage(335).sendToTarget();
    }
}
