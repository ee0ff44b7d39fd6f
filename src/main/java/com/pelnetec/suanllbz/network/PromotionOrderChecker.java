/*
 * Handles a phone number during a promotion, on a background thread. Callers not on today's
 * promotion list in preferences get a fixed text. Listed callers cause a server query about an
 * existing free order and the address. If no free order exists, a free-product order is built from
 * preference values and handed to OrderOperations.saveOrderRemote, and the phone is cleared from
 * both the unfinished and promotion lists. A null or empty reply, or any exception, records the
 * phone through recordUnfinishedFreeOrder.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class PromotionOrderChecker extends Thread {

    private final Context context;
    private final String phone;
    private final Handler handler;

    PromotionOrderChecker(Context context, String phone, Handler handler) {
        this.context = context;
        this.phone = phone;
        this.handler = handler;
    }

    @Override
    public void run() {

        // unfinished stays true unless the free order is saved; both early returns leave run
        // before it is checked.
        boolean unfinished = true;
        boolean onPromotionList = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
            String todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String promotionPhoneList = sharedPreferences.getString("promotionphone", "");

            // The stored list must start with today's yyyyMMdd, so a list from an earlier day
            // never matches. The phone is found by searching for ";" plus the phone; for a list of
            // the date followed by ";p1;p2", phone p2 matches.
            if (!promotionPhoneList.equals("") && promotionPhoneList.startsWith(todayDate) && promotionPhoneList.indexOf(";" + phone) > 0) {
                onPromotionList = true;
            }

            if (!onPromotionList) { // 不是专门来活动的客户
                // Callers not on the list get the non-promotion template, with the shop name
                // placeholder filled from app_username.
                String smsText = AppConfig.smsTemplates.get(AppConfig.nonPromotionTemplateKey)
                        .replace("<企业名称>", sharedPreferences.getString("app_username", ""));

                SmsSender.sendSms(context, phone, smsText);
                return;
            }

            String request = AppConfig.serverConfig.get("查询顾客促销订单和地址URL")
                    + "&phone=" + phone
                    + "&token=" + sharedPreferences.getString("app_token", "")
                    + "&uid=" + sharedPreferences.getString("app_userid", "")
                    + "&imei=" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String strUrl = SMSService.buildSignedUrl(request,"GET", AppConfig.serverConfig.get("URL密码"));
            String response = HttpUtil.httpGet(strUrl);
            Log.i("CFOrderOperateForNet", "CF_IS_EXIST_FREEORDER=" + response);

            // A null or empty response skips this block, so unfinished stays true and the phone is
            // recorded as unfinished.
            if (response != null && !response.equals("")) {
                JSONObject json = new JSONObject(response);

                // 判断顾客是否已存在免费订单
                if (json.getString("isExistFreeOrder").equals("1")) {
                    // When the server reports an existing free order, the caller is told so
                    // through a template and no order is saved.
                    String smsText = AppConfig.smsTemplates.get(AppConfig.freeOrderExistsTemplateKey)
                            .replace("<企业名称>", sharedPreferences.getString("app_username", ""));

                    SmsSender.sendSms(context, phone, smsText);

                    return;
                }
                // A missing "add" key throws JSONException, which skips saving and ends in
                // recordUnfinishedFreeOrder.
                String add = json.getString("add");
                Log.i("CFOrderOperateForNet", "add=" + add);

                int promotionCount = sharedPreferences.getInt("freeProductCount", 1);
                int freeProductPrice = sharedPreferences.getInt("freeProductPrice", 0);
                // The order total is count times unit price. With the defaults (count 1, price 0)
                // it is 0; with count 2 at price 15 it is 30.
                int promotionPrice = promotionCount * freeProductPrice;

                // Content has the form pid:name:count:-1:price followed by ";". For example, pid
                // 5, name X, count 2 and price 30 give "5:X:2:-1:30;".
                String orderContent = sharedPreferences.getInt("freeProductPid", 0) + ":"
                        + sharedPreferences.getString("freeProductName", "") + ":" + promotionCount + ":" + "-1" + ":" + promotionPrice + ";";

                long dateline = System.currentTimeMillis() / 1000;
                Product order = new Product(0, orderContent, promotionCount, promotionPrice, add, phone, dateline, 1);
                order.setFlag(1); // a free order, which the server counts as claimed
                OrderOperations.saveOrderRemote(context, order, handler, 1);
                // Once the save is handed off, the phone leaves the unfinished list and its ";"
                // plus phone entry is cut from the promotion list. A second call the same day
                // therefore takes the non-promotion branch; commit writes synchronously.
                OrderOperations.removeUnfinishedFreeOrder(phone);
                sharedPreferences.edit().putString("promotionphone", promotionPhoneList.replace(";" + phone, "")).commit();
                unfinished = false;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 查询失败或处理出错时
        if (unfinished)
        {
            OrderOperations.recordUnfinishedFreeOrder(phone);
        }
    }
}
