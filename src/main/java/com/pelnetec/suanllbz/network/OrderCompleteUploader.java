/*
 * Reports, on a background thread, that the order with a given phone and order id is complete. It
 * appends phone, order id, stored token, user id and device id to a configured base URL, signs it,
 * sends a GET and posts the outcome to the Handler. Any non-null body other than "0" posts 319. A
 * null body, "0", or an exception posts 320.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class OrderCompleteUploader extends Thread {

    private final Context context;
    private final String phone;
    private final int orderId;
    private final Handler handler;

    OrderCompleteUploader(Context context, String phone, int orderId, Handler handler) {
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

            String request = AppConfig.serverConfig.get("订单发送完成URL")
                    + "&phone=" + phone
                    + "&orderid=" + orderId
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            String uploadUrl = SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码"));

            response = HttpUtil.httpGet(uploadUrl);

            // Acceptance is negative: any body except "0" counts as success, so an empty string ""
            // also leads to 319.
            if (response != null && !response.equals("0")) {

                Log.i("CFOrderOperateForNet", "response=" + response);

                // 上传成功
                handler.obtainMessage(319).sendToTarget();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上传失败
        handler.obtainMessage(320).sendToTarget();
    }
}
