/*
 * Runs one poll of the notice endpoint and shares state with the rest of the app through statics.
 * MyApp.lastNoticeId holds the id to acknowledge next, and SMSService.requestNetUnsuccessCount
 * counts consecutive polls without a reply. A reply with msg 100 carries one notice, which is
 * parsed, remembered and shown; other replies only reset the counter. Each run makes a single
 * request, so the caller decides how often polling repeats.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network2.DataParser;
import com.pelnetec.callmanager.model.Notice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the server for a notice and shows it. MyApp.lastNoticeId carries the id of the last notice
 * into the next request as "nid".
 */
class NoticePollTask extends Thread {
    private final Context context;

    NoticePollTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // The nid parameter is added only when a previous run stored an id; credentials and
            // the device id go in unencoded.
            String url = String.valueOf(AppConfig.serverConfig.get("读取我的通知URL")) + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId() + (MyApp.lastNoticeId != null ? "&nid=" + MyApp.lastNoticeId : "");
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
            Log.i("CFOrderOperateForNet", "定时查询通知..." + response);
            // Cleared before parsing, so a failed or non-100 reply does not resend the old nid.
            MyApp.lastNoticeId = null;
            // An empty reply is not counted as a failure; it falls through and resets the counter
            // below.
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                // msg arrives as a string and is parsed; a non-numeric value throws and is caught
                // below without resetting the counter.
                if (Integer.parseInt(jsonObject.getString("msg")) == 100) {
                    // The data field is passed to DataParser.parse with selector 216, and the
                    // result is cast to Notice.
                    Notice notice = (Notice) DataParser.parse(jsonObject.getString("data"), 216);
                    MyApp.lastNoticeId = notice.getId();
                    // The notification id is the notice's notify id, parsed from text.
                    SMSService.showNotification(this.context, notice.getContent(), Integer.parseInt(notice.getNotifyId()));
                }
            } else if (response == null) {
                // no connection: count failures and warn selected accounts after two in a row
                SMSService.requestNetUnsuccessCount++;
                Log.i("CFOrderOperateForNet", "requestNetUnsuccessCount=" + SMSService.requestNetUnsuccessCount);
                // Only for the two user ids below does the warning show and the counter restart at
                // 0; for other users it keeps growing.
                if (SMSService.requestNetUnsuccessCount >= 2 && SMSService.enabled) {
                    String userId = sharedPreferences.getString("app_userid", null);
                    if (userId != null && (userId.equals("129") || userId.equals("58"))) {
                        SMSService.showNotification(this.context, "请检查连接或网站是否异常，如正常则忽略此消息", 0);
                        SMSService.requestNetUnsuccessCount = 0;
                        return;
                    }
                }
                // Below the threshold, while the service is disabled, or for other users, the run
                // ends here without resetting the counter.
                return;
            }
            // Any non-null reply ends the failure streak.
            SMSService.requestNetUnsuccessCount = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
