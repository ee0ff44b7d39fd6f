/*
 * Sends one cancel request for an order and then handles three outcomes in order. Any reply clears
 * the pending entry and may trigger a customer SMS chosen by code and reply. No reply queues the
 * cancel for a retry. Finally the optional Handler hears the result. response is declared outside
 * the try so these later steps can see whether a reply arrived.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Cancels an order on the server, the network twin of LocalOrderCancelThread and LocalCustomerCancelThread.
 * Code 203: the customer texted "qx" (id 0 is the phone's latest open order today) and is told
 * whether it was cancelled. 204 (a fault) and 205 (address out of range): the customer gets that
 * notice once the server has cancelled. Without a connection the cancel waits in today's
 * WaitforDeleteOrder file for another try, once; any answer takes it off. Posts 312 on "1", else 313;
 * the handler may be null.
 */
class OrderCancelThread extends Thread {
    private final Context context;
    private final String phone;
    private final int orderId;
    private final int code;
    private final Handler handler;

    OrderCancelThread(Context context, String phone, int orderId, int code, Handler handler) {
        this.context = context;
        this.phone = phone;
        this.orderId = orderId;
        this.code = code;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stays null when the request fails or something throws before it returns, which is what
        // sends the cancel to the retry queue.
        String response = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            AppConfig.init(context);
            String request = AppConfig.serverConfig.get("取消订单URL")
                    + "&orderid=" + orderId
                    + "&phone=" + phone
                    + "&code=" + code
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            response = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            Log.i("CFOrderOperateForNet", "取消订单response=" + response);
            if (response != null) {
                OrderOperations.removeWaitingOrder(orderId, phone, code);
                String key = null;
                // For 203 a text is sent either way: the success template on "1", the failure
                // template otherwise.
                if (code == 203) {
                    key = response.equals("1") ? AppConfig.cancelOrderSuccess : AppConfig.cancelOrderFailed;
                } else if (response.equals("1")) {
                    // Any code other than 203 or 204 that gets "1" uses the out-of-range template,
                    // not only 205.
                    key = code == 204 ? AppConfig.cancelTemplateKey : AppConfig.outOfRangeTemplateKey;
                }
                // No SMS is sent for codes other than 203 when the reply is not "1".
                if (key != null) {
                    SmsSender.sendSms(context, phone, AppConfig.smsTemplates.get(key)
                            .replace("<企业名称>", sharedPreferences.getString("app_username", ""))
                            .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + sharedPreferences.getString("app_userphone", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception after the reply arrived does not queue the cancel again.
        if (response == null) {
            OrderOperations.queueOrderCancel(orderId, phone, code);
        }
        if (handler != null) {
            // "1".equals handles a null response, so a failed request reports 313.
            handler.obtainMessage("1".equals(response) ? 312 : 313).sendToTarget();
        }
    }
}
