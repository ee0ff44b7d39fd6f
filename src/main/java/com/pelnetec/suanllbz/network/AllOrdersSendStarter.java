/*
 * Runs on its own thread. It builds a signed GET request from a configured base URL plus the
 * stored token, user id and device id, and reports the outcome to the caller's Handler as a
 * message code. Only a body of exactly "1" leads to 314. A null or any other body, or an exception
 * while building or sending the request, falls through to 315.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class AllOrdersSendStarter extends Thread {

    private final Context context;
    private final Handler handler;

    AllOrdersSendStarter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String response;
        // Token and user id default to empty strings, so a device with nothing stored still
        // produces a request instead of an exception.
        SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
        try {
            String request = AppConfig.serverConfig.get("当日全部订单开始发送URL")
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            String uploadUrl = SMSService.buildSignedUrl(request,"GET", AppConfig.serverConfig.get("URL密码"));

            response = HttpUtil.httpGet(uploadUrl);

            if (response != null && response.equals("1")) {
                Log.i("CFOrderOperateForNet", "response=" + response);

                // 上传成功
                handler.obtainMessage(314).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上传失败
        handler.obtainMessage(315).sendToTarget();
    }
}
