/*
 * Runs on its own thread. It builds a signed GET from the customer's phone and the stored token,
 * user id and device id, and treats any non-empty reply body as the password to send. The SMS
 * fills the site password template with the shop name, the configured site value followed by the
 * stored app_userphone, and the reply text. Errors are only printed, and no caller is told the
 * outcome.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Answers a customer's "mm": asks the server for the customer's password on the shop site and
 * texts it back. Nothing is sent when the server has none or cannot be reached.
 */
class PasswordQueryThread extends Thread {
    private final Context context;
    private final String phone;

    PasswordQueryThread(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            // This call fills AppConfig's maps before the URL and the template are read from them.
            AppConfig.init(context);
            String request = AppConfig.serverConfig.get("查询网站密码URL")
                    + "&phone=" + phone
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String password = HttpUtil.httpGet(SMSService.buildSignedUrl(request, "GET", AppConfig.serverConfig.get("URL密码")));
            if (password != null && !password.equals("")) {
                Log.i("CFOrderOperateForNet", "发送网站密码:" + phone);
                SmsSender.sendSms(context, phone, AppConfig.smsTemplates.get(AppConfig.SITE_PASSWORD_TEMPLATE)
                        .replace("<企业名称>", sharedPreferences.getString("app_username", ""))
                        .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + sharedPreferences.getString("app_userphone", ""))
                        .replace("<密码>", password));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
