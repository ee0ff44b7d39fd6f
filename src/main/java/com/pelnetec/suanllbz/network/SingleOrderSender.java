/*
 * Starts sending one order on a background thread. It sends a signed GET with the order id and
 * stored credentials. Only when the server answers exactly "1" does it text the customer's phone a
 * message built from a configured template and then post 316. A null or other body, or any
 * exception, including one while building or sending the text, posts 317.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class SingleOrderSender extends Thread {

    private final Context context;
    private final String orderId;
    private final String phone;
    private final String total;
    private final Handler handler;

    /**
     * The parameters come in the order orderId, total, phone, which differs from the field order.
     * Both total and phone are Strings, so swapping them at a call site still compiles.
     */
    SingleOrderSender(Context context, String orderId, String total, String phone, Handler handler) {
        this.context = context;
        this.orderId = orderId;
        this.total = total;
        this.phone = phone;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            String request = AppConfig.serverConfig.get("一个订单开始发送URL")
                    + "&orderid=" + orderId
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            String uploadUrl = SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码"));

            String response = HttpUtil.httpGet(uploadUrl);
            if (response != null && response.equals("1")) {
                Log.i("CFOrderOperateForNet", "response=" + response);
                // The shop name goes in as plain text; a thrown exception ends in 317. The domain
                // placeholder becomes the configured domain followed by the stored user phone.
                String smsText = AppConfig.smsTemplates.get(AppConfig.orderSendingTemplateKey)
                        .replace("<企业名称>", sharedPreferences.getString("app_username", ""))
                        .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + sharedPreferences.getString("app_userphone", ""))
                        .replaceAll("<订单合计>", total);

                SmsSender.sendSms(this.context, this.phone, smsText);

                // 上传成功并已发送短信
                this.handler.obtainMessage(316).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上传失败
        this.handler.obtainMessage(317).sendToTarget();
    }
}
