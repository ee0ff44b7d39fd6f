/*
 * Sends one signed GET request that marks a complaint as praised and reports the outcome to the
 * caller's Handler as message what 338 or 339. The request carries the complaint id, the stored
 * token and user id, and the device id.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Gives a customer's complaint a 赞 on the server. Posts 338 when the server answers "1",
 * otherwise 339.
 */
class ComplaintPraiseThread extends Thread {
    private final Context context;
    private final int complaintId;
    private final Handler handler;

    ComplaintPraiseThread(Context context, int complaintId, Handler handler) {
        this.context = context;
        this.complaintId = complaintId;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            // The URL is built unencoded from the configured base URL, then signed with the URL密码
            // setting by SMSService.buildSignedUrl.
            String request = AppConfig.serverConfig.get("赞投诉URL")
                    + "&id=" + complaintId
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && response.equals("1")) {
                handler.obtainMessage(338).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any reply other than exactly "1", on a null reply or on an exception, so the
        // handler always gets exactly one message.
        handler.obtainMessage(339).sendToTarget();
    }
}
