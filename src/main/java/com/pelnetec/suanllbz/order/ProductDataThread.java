/*
 * Loads the product list for WriteOrderFragment off the UI thread. It requests the data through a
 * signed GET URL carrying the stored token, user id and device id, and an empty or null reply
 * falls back to the saved file "CFProductDataJson". Parsed items are appended to the fragment's
 * products list. Message 310 then tells the handler to draw the rows, while 311 only closes the
 * progress dialog.
 */
package com.pelnetec.suanllbz.order;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.suanllbz.network2.DataParser;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

import java.util.Collection;

class ProductDataThread extends Thread {
    final WriteOrderFragment owner;
    private final Context context;
    private final Handler handler;

    ProductDataThread(WriteOrderFragment parent, Context context,
            Handler handler) {
        this.context = context;

        this.handler = handler;
        this.owner = parent;
    }

    @Override
    public void run() {
        try {
            String dat = HttpUtil
                    .httpGet(
                            SMSService.buildSignedUrl(
                                    AppConfig.serverConfig.get("查询产品数据URL")
                                            + "&token="
                                            + this.owner.prefs.getString(
                                                    "app_token", "")
                                            + "&uid="
                                            + this.owner.prefs.getString(
                                                    "app_userid", "")
                                            + "&imei="
                                            + ((TelephonyManager) this.context
                                                    .getSystemService("phone"))
                                                    .getDeviceId(),
                                    "GET", AppConfig.serverConfig.get("URL密码")));
            if ((dat == null) || (dat.equals(""))) {
                // 取本地数据
                Log.i(WriteOrderFragment.logTag, "获取非实时数据");
                dat = FileOperate.readFile("CFProductDataJson");
                // File data is not live, so supply suffixes are turned off for showProductRows.
                this.owner.showSupplyState = false;
            }
            if ((dat != null) && (!dat.equals(""))) {

                // Appends rather than replaces: loadProducts clears the list before starting this
                // thread, and the list is complete before 310 is posted.
                this.owner.products.addAll((Collection) DataParser.parse(dat,
                        212));

                this.handler.obtainMessage(310).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception or when both the server and the file give nothing.
        this.handler.obtainMessage(311).sendToTarget();
    }
}
