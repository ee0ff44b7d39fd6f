/*
 * Sends the cancel-rest request. It shows the host's progress dialog, then issues a GET to the
 * configured cancel URL with the device IMEI and the stored user id and token. The reply is told
 * apart by tag 213 and is not handled in this listener.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消 of the rest-day popup: clears the closing notice on the server (request 213).
 */
class CancelRestClickListener implements View.OnClickListener {
    final SettingPopupWindow host;

    CancelRestClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onClick(final View view) {
        this.host.showProgress("请稍等...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", ((TelephonyManager) this.host.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        // If no user id or token is stored, an empty string is sent rather than the parameter
        // being left out.
        params.put("uid", this.host.prefs.getString("app_userid", ""));
        params.put("token", this.host.prefs.getString("app_token", ""));
        this.host.httpClient.request("get", AppConfig.serverConfig.get("取消休息日URL"), params, 213, false, null);
    }
}
