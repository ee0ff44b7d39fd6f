/*
 * Posts one complaint reply to the server as a signed GET and tells the Handler the result with
 * what 336 or 337, sending exactly one message per run.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Sends the shop's reply to a complaint; the text comes URL-encoded. Posts 336 when the server
 * answers "1", otherwise 337.
 */
class ComplaintReplyThread extends Thread {
    private final Context context;
    private final int complaintId;
    /**
     * Placed into the query string as given, so the caller must URL-encode it before constructing
     * the thread.
     */
    private final String reply;
    private final Handler handler;

    ComplaintReplyThread(Context context, int complaintId, String reply, Handler handler) {
        this.context = context;
        this.complaintId = complaintId;
        this.reply = reply;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            // The reply sits between the id and the credentials; the stored token and user id
            // default to empty strings when missing.
            String request = AppConfig.serverConfig.get("回复投诉URL")
                    + "&id=" + complaintId
                    + "&reply=" + reply
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && response.equals("1")) {
                handler.obtainMessage(336).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a null reply, any other text such as "0", and exceptions such as a missing
        // telephony service.
        handler.obtainMessage(337).sendToTarget();
    }
}
