/*
 * Background thread that builds a GET request and reports the result to its SettingPopupWindow
 * through message codes, so the UI thread reacts. The URL is made from the server config entry,
 * the URL-encoded text, the close date, the saved token and user id, and the device id. The URL is
 * signed before it is sent.
 */
package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

import java.net.URLEncoder;

// Sends the rest day to the server; posts 9 to the host's handler on success, 10 otherwise.
class CloseDateThread extends Thread {
	private final String encodedText;
	private final String closeDate;
    final SettingPopupWindow host;
    
    CloseDateThread(final SettingPopupWindow settingPopupWindow, final String encodedText, final String closeDate) {
        super();
        this.host = settingPopupWindow;
        this.encodedText = encodedText;
        this.closeDate = closeDate;
    }
    
    @Override
    public void run() {
        try {
        	// Only encodedText is URL-encoded as UTF-8; closeDate is appended as given, and a
        	// missing app_token pref adds an empty token.
        	final String url = "" + AppConfig.serverConfig.get("设置休息日URL") + URLEncoder.encode(encodedText, "utf-8") + "&closedate=" + closeDate + "&token=" + this.host.prefs.getString("app_token", "");
            final String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url + "&uid=" + this.host.prefs.getString("app_userid", "") + "&imei=" + ((TelephonyManager)this.host.context.getSystemService("phone")).getDeviceId(), "GET", AppConfig.serverConfig.get("URL密码")));
            Log.i("MyPopupWindow", "response=" + response);
            // Spaces are stripped before the compare, so a body of " 1 " counts as success; null
            // or any other body is failure.
            if (response == null || !response.replaceAll(" ", "").equals("1")) {
                this.host.handler.obtainMessage(10).sendToTarget();
                return;
            }
            this.host.handler.obtainMessage(9).sendToTarget();
        }
        catch (Exception ex) {
            // A thrown error, from encoding, the device lookup or the request, is reported with
            // the same code as a bad response.
            this.host.handler.obtainMessage(10).sendToTarget();
        }
    }
}
