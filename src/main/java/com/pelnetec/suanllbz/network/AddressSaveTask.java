/*
 * Runs on its own thread. It builds the address-edit URL from the phone, the encoded address and
 * the stored token, user id and device id, then signs it with SMSService.buildSignedUrl. It then
 * posts the signed parameters as a form through HttpUtil.httpPost. On the accepted reply it fills
 * the address template and hands it to SmsSender. Every exception is caught and printed, so the
 * caller never learns of a failure.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Posts a customer's address to the server and, only when the reply is exactly "1", texts the
 * address reply template to that phone.
 */
class AddressSaveTask extends Thread {
    private final String address;
    private final Context context;
    private final String phone;

    AddressSaveTask(Context context, String phone, String address) {
        this.context = context;
        this.phone = phone;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
            // The address is UTF-8 encoded so that an & or = inside it stays within its own
            // parameter when the signed URL is split below.
            String url = String.valueOf(AppConfig.serverConfig.get("编辑订单地址URL")) + "&phone=" + this.phone + "&add=" + URLEncoder.encode(this.address, "utf-8") + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            String signedUrl = SMSService.buildSignedUrl(url, "POST", AppConfig.serverConfig.get("URL密码"));
            // split the signed url into the endpoint and its form parameters
            // (the address is encoded above and decoded here, as httpPost encodes each value)
            String[] urlParts = signedUrl.split("\\?");
            Log.i("uploadUrl", urlParts[0]);
            // For example, phone=123&add=a+b gives the pairs phone→123 and add→"a b", because
            // URLDecoder turns + back into a space.
            String[] params = urlParts[1].split("&");
            HashMap map = new HashMap();
            for (int i = 0; i < params.length; i++) {
                String[] keyValue = params[i].split("=");
                map.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
            }
            String result = HttpUtil.httpPost(urlParts[0], map);
            // A null reply, or anything other than exactly 1, ends the thread without sending a
            // text.
            if (result != null && result.equals("1")) {
                Log.i("CFOrderOperateForNet", result);
                // The template placeholders are filled with the business name, and with the domain
                // followed by the business phone.
                String message = AppConfig.smsTemplates.get(AppConfig.TEMPLATE_ADDRESS_REPLY).replace("<企业名称>", sharedPreferences.getString("app_username", "")).replace("<我的域名>", String.valueOf(AppConfig.serverConfig.get("我的域名")) + sharedPreferences.getString("app_userphone", ""));
                SmsSender.sendSms(this.context, this.phone, message);
            }
        } catch (Exception e) {
            // A failure while building, posting or sending ends the run here, and nothing is
            // retried.
            e.printStackTrace();
        }
    }
}
