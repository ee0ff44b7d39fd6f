/*
 * Replaces the shared product list with the server's current list on a background thread and
 * reports 310 or 311 to the handler. The signed GET carries only the stored credentials. A
 * non-empty reply is parsed as type 212 into Detail objects and added to MyApp.itemsPrimary. Only
 * after that is the raw JSON saved to the CFProductDataJson file.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network2.DataParser;

import java.util.Collection;

/**
 * Reloads MyApp.itemsPrimary from the server. Sends 310 and caches the raw reply when at least one
 * item parses, otherwise 311.
 */
class ProductListRefresher extends Thread {
    private final Context context;
    private final Handler handler;

    ProductListRefresher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
        // Cleared before the request, so a failed fetch leaves the list empty rather than stale.
        MyApp.itemsPrimary.clear();
        String url = String.valueOf(AppConfig.serverConfig.get("查询产品数据URL")) + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
        String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
        if (response != null && !response.equals("")) {
            Log.i("CFOrderOperateForNet", response);
            try {
                // parse builds the whole list before addAll runs. A malformed element therefore
                // throws before anything is added, leaving itemsPrimary empty and falling through
                // to 311.
                MyApp.itemsPrimary.addAll((Collection) DataParser.parse(response, 212));
                // An empty array [] parses without error but adds nothing, so it also ends in 311
                // and leaves the cached file as it was.
                if (MyApp.itemsPrimary.size() > 0) {
                    // Only a reply that yielded items overwrites the cached copy.
                    FileOperate.writeFile("CFProductDataJson", response);
                    this.handler.obtainMessage(310).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.handler.obtainMessage(311).sendToTarget();
    }
}
