/*
 * Background thread that downloads the product list with a signed GET and stores the reply in
 * CFProductDataJson, the cache that OrderOperations.loadProductList and loadProductNames read. It
 * reports to the optional handler with message 340 after a successful write and 341 otherwise.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class ProductDataFetcher extends Thread {
    private final Context context;
    private final Handler handler;

    ProductDataFetcher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", 0);
            Log.i("CFOrderOperateForNet", "start get cfproduct data...to file");
            // The request carries the saved token and user id and the device id, and is signed
            // with the configured URL password.
            String buff = HttpUtil.httpGet(SMSService.buildSignedUrl(new StringBuilder(String.valueOf(AppConfig.serverConfig.get("查询产品数据URL"))).append("&token=").append(mSharedPreferences.getString("app_token", "")).append("&uid=").append(mSharedPreferences.getString("app_userid", "")).append("&imei=").append(((TelephonyManager) context.getSystemService("phone")).getDeviceId()).toString(), "GET", AppConfig.serverConfig.get("URL密码")));
            // An empty reply or the literal text null is not written, so the previous cache stays
            // in place.
            if (buff != null && !buff.equals("") && !buff.equals("null")) {
                Log.i("CFOrderOperateForNet", "更新本地产品：" + buff);
                FileOperate.writeFile("CFProductDataJson", buff);
                if (handler != null) {
                    handler.obtainMessage(340).sendToTarget();
                }
                // Returning here skips the failure message below.
                return;
            }
        } catch (Exception e) {
        }
        // Empty response or any error counts as a failed update
        if (handler != null) {
            handler.obtainMessage(341).sendToTarget();
        }
    }
}
