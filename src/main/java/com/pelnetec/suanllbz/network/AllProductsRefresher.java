/*
 * Runs on its own thread. It fetches the full product list with a signed GET that carries the
 * stored token, user id and device id. It parses the reply as type 212 through DataParser into the
 * shared MyApp.itemsSecondary and caches the raw reply in a file. It reports the outcome to the
 * handler by message code. This thread clears and refills the list, so readers should wait for the
 * message.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network2.DataParser;

import java.io.File;
import java.util.Collection;

/**
 * Reloads MyApp.itemsSecondary from the server: 330 when at least one item parses, 331 on an empty
 * reply, no items or any exception.
 */
class AllProductsRefresher extends Thread {
    private final Context context;
    private final Handler handler;

    AllProductsRefresher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // Cleared up front, so a failed request leaves the list empty.
            MyApp.itemsSecondary.clear();
            String url = String.valueOf(AppConfig.serverConfig.get("查询全部产品URL")) + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && !response.equals("")) {
                Log.i("CFOrderOperateForNet", response);
                // Cleared again right before filling, so the list holds only this reply's items.
                MyApp.itemsSecondary.clear();
                MyApp.itemsSecondary.addAll((Collection) DataParser.parse(response, 212));
                if (MyApp.itemsSecondary.size() > 0) {
                    Log.i("CFOrderOperateForNet", "assist product data 缓存到文件...");
                    File file = new File(Environment.getExternalStorageDirectory() + "/pelnetec/takeawaybz/CFAssistProductDataJson");
                    // refresh the cached copy at most once an hour
                    if (!file.exists() || file.lastModified() + 3600000L < System.currentTimeMillis()) {
                        // For example, a cache written 30 minutes ago is kept; after 61 minutes,
                        // lastModified plus 3600000 ms has passed, so it is rewritten.
                        FileOperate.writeFile("CFAssistProductDataJson", response);
                    }
                    // Sent even when the cache write is skipped.
                    this.handler.obtainMessage(330).sendToTarget();
                    // Returning here skips the 331 message at the end.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by every path that did not return above, so the handler gets exactly one message
        // per run.
        this.handler.obtainMessage(331).sendToTarget();
    }
}
