/*
 * Uploads one order to the server on its own thread and, depending on the reply, texts the
 * customer, updates the local order files and reports a code to the handler. The request is a
 * signed GET. Its query carries the order's name, quantity, price, address, phone code, timestamp
 * and promotion flag, plus the stored credentials. The result starts as the retry code and changes
 * only for a reply of exactly "1" or "2". A null reply, any other text or an exception therefore
 * all end in the caching step.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Product;

import java.net.URLEncoder;

/**
 * Saves a new order on the server, the network twin of OrderSaveThread. A reply of "1" means
 * saved: the customer gets the confirmation, the order goes into today's CustomerSMS file and 342
 * is posted. "2" means refused for supply: the customer gets the limit reply, 344. Anything else
 * keeps the order in UnsaveCustomerSMS for a later try, 343. Flag 2 marks such a later try, which
 * leaves that file once the server has answered. The handler may be null.
 */
class OrderUploadThread extends Thread {
    private final Product order;
    private final Context context;
    private final Handler handler;
    private final int flag;

    OrderUploadThread(Product order, Context context, Handler handler, int flag) {
        this.order = order;
        this.context = context;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        int result = 343;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            // This call fills serverConfig and smsTemplates before this method reads them for the
            // request and the SMS texts.
            AppConfig.init(context);
            String request = AppConfig.serverConfig.get("保存订单URL")
                    + "&content=" + URLEncoder.encode(order.getName(), "utf-8")
                    + "&count=" + order.getQuantity()
                    + "&sum=" + order.getPrice()
                    + "&add=" + URLEncoder.encode(order.getAddress(), "utf-8")
                    + "&phone=" + order.getCode()
                    + "&dateline=" + order.getTimestamp()
                    + "&promotion=" + order.getFlag()
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            Log.i("CFOrderOperateForNet", "保存订单response=" + response);
            String shopName = sharedPreferences.getString("app_username", "");
            if ("1".equals(response)) {
                // The confirmation fills the order template's placeholders with the shop name, the
                // order name, its quantity and price, and the fixed cancel code qx.
                SmsSender.sendSms(context, order.getCode(), AppConfig.smsTemplates.get(AppConfig.ORDER_TEMPLATE)
                        .replace("<企业名称>", shopName).replace("<订单明细>", order.getName())
                        .replace("<合计数量>", String.valueOf(order.getQuantity()))
                        .replace("<合计金额>", String.valueOf(order.getPrice())).replace("<取消代码>", "qx"));
                OrderOperate.saveOrderToFile(order, null);
                result = 342;
            } else if ("2".equals(response)) {
                // Promotion orders (flag 1) get their own limit template. The link placed in the
                // text is the configured site value followed by the stored app_userphone.
                String key = order.getFlag() == 1 ? AppConfig.LIMIT_EXCEEDED_FLAG_TEMPLATE : AppConfig.LIMIT_EXCEEDED_TEMPLATE;
                SmsSender.sendSms(context, order.getCode(), AppConfig.smsTemplates.get(key).replace("<企业名称>", shopName)
                        .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + sharedPreferences.getString("app_userphone", "")));
                result = 344;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a first try (flag 0) with no usable answer is cached for later. A retry (flag
        // 2) that gets "1" or "2" is removed from the unsaved file. A retry that fails again stays
        // where it is. A successful first try is never cached.
        if (result == 343 && flag != 2) {
            OrderOperations.saveOrderToCache(order, order.getCode());
        } else if (result != 343 && flag == 2) {
            OrderOperations.removeUnsavedOrder(order.getCode(), order.getTimestamp());
        }
        // Without a handler, the outcome shows only in the files and the SMS sent.
        if (handler != null) {
            handler.obtainMessage(result).sendToTarget();
        }
    }
}
