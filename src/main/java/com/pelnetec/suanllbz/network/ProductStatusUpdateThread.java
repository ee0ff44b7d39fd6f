/*
 * Sends one signed GET on its own thread with the product id, the requested status and the stored
 * token, user id and device id, then posts one result code to the handler. Success requires the
 * reply to be exactly "1". A null reply, any other text or an exception all reach the failure
 * message after the try.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Switches a product on (1) or off (0) on the server. Posts 332 when the server answers "1",
 * otherwise 333.
 */
class ProductStatusUpdateThread extends Thread {
    private final Context context;
    private final int productId;
    private final int status;
    private final Handler handler;

    ProductStatusUpdateThread(Context context, int productId, int status, Handler handler) {
        this.context = context;
        this.productId = productId;
        this.status = status;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            // status is sent as the int given; nothing here limits it to 0 or 1.
            String request = AppConfig.serverConfig.get("设置产品状态URL")
                    + "&pid=" + productId
                    + "&status=" + status
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            // The return skips the 333 at the end, so only one message is posted.
            if (response != null && response.equals("1")) {
                handler.obtainMessage(332).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.obtainMessage(333).sendToTarget();
    }
}
