/*
 * Builds and sends one SMS reply to a caller in three stages that share the local variables
 * productJson and address. The first stage checks the rest_data preference. The second asks the
 * server for the product list and the caller's saved address. The third assembles the message from
 * that list or from the CFProductDataJson file. Each stage has its own try block, so a failure in
 * one only skips that stage. Template text comes from AppConfig.smsTemplates, with placeholders
 * such as <企业名称> and <我的域名> filled from stored preferences, and every path that sends also shows
 * notification 345.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Answers a caller by SMS. While closed it sends the closing reason; otherwise it sends the
 * product list or the sold-out notice. It uses the cached list when the server gives none.
 */
class CallerReplySender extends Thread {
    private final Context context;
    /**
     * The caller to answer; the number is also sent to the server to look up the caller's address.
     */
    private final String phone;

    CallerReplySender(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void run() {
        // Sum of remaining stock over the online items; it stays 0 when the list came from the
        // file.
        int totalRemaining = 0;
        Log.i("CFOrderOperateForNet", "发送产品清单短信");
        // Mode 0 is Context.MODE_PRIVATE. The TakeawayServiceSettings preferences hold the token,
        // user id, shop name, shop phone and rest data used below.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("TakeawayServiceSettings", 0);
        // Both stay empty unless the server query fills them, which sends the third stage to the
        // cached file with no address.
        String productJson = "";
        String address = "";
        try {
            // while closed (rest data is "reason##yyyyMMdd"), reply with the closing reason instead
            String restData = sharedPreferences.getString("rest_data", "");
            if (!restData.equals("")) {
                // Today is formatted as an eight-digit yyyyMMdd string so it can be parsed as an
                // integer and compared with the stored end day.
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                String[] restParts = restData.split("##");
                // Dates compare as yyyyMMdd integers, so an end day equal to today still counts as
                // closed. Malformed data throws and falls back to the product list.
                if (restParts.length == 2 && Integer.parseInt(restParts[1]) >= Integer.parseInt(today)) {
                    // The closed reply fills in the shop name, the domain followed by the shop
                    // phone, and the reason part before ##. The method then returns, so no product
                    // list is sent.
                    String message = AppConfig.smsTemplates.get(AppConfig.TEMPLATE_CLOSED_REPLY).replace("<企业名称>", sharedPreferences.getString("app_username", "")).replace("<我的域名>", String.valueOf(AppConfig.serverConfig.get("我的域名")) + sharedPreferences.getString("app_userphone", "")).replace("<停业事由>", restParts[0]);
                    SmsSender.sendSms(this.context, this.phone, message);
                    SMSService.showNotification(this.context, "顾客" + this.phone + "来电话了，已回复停业事由", 345);
                    return;
                }
            }
        } catch (Exception e) {
            // ignore and answer with the product list
        }
        try {
            // The caller's phone, the stored token, the user id and the device id are appended
            // unencoded. The signed URL is fetched with GET, and any failure leaves productJson
            // empty.
            String url = String.valueOf(AppConfig.serverConfig.get("查询产品数据和顾客地址URL")) + "&phone=" + this.phone + "&token=" + sharedPreferences.getString("app_token", "") + "&uid=" + sharedPreferences.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                address = !jsonObject.isNull("add") ? jsonObject.getString("add") : "";
                if (!jsonObject.isNull("productList")) {
                    productJson = jsonObject.getString("productList");
                    // The fresh list replaces the file cache that is read when offline.
                    FileOperate.writeFile("CFProductDataJson", productJson);
                }
            }
        } catch (Exception e) {
            // fall back to the cached product list below
        }
        try {
            boolean isOnline;
            // isOnline records whether the list came from the server; stock is shown only for
            // server data.
            if (productJson != null && !productJson.equals("")) {
                isOnline = true;
            } else {
                productJson = FileOperate.readFile("CFProductDataJson");
                isOnline = false;
            }
            if (productJson != null && !productJson.equals("")) {
                Log.i("CFOrderOperateForNet", "待发数据：" + productJson);
                // OrderOperations.loadProductList turns the JSON into Detail items, and their
                // order sets the 1-based numbering in the message.
                List<Detail> productList = OrderOperations.loadProductList(this.context, productJson);
                boolean hasUnlimitedStock = false;
                String productText = "";
                for (int index = 0; index < productList.size(); index++) {
                    String stockText;
                    if (isOnline) {
                        // Every item's group is added to the total, including items with unlimited
                        // stock.
                        totalRemaining += productList.get(index).getGroup();
                        if (productList.get(index).getSupplyState() == 1) {
                            // An item with amount 12.00 and group 3 gives "(12.00元|余3)", sent as
                            // "(12元|余3)" once ".00" is stripped.
                            stockText = "|余" + productList.get(index).getGroup();
                        } else {
                            stockText = "|充足";
                            hasUnlimitedStock = true;
                        }
                    } else {
                        stockText = "";
                    }
                    // Lines are joined in list order, numbered index+1, and each ends in a
                    // full-width semicolon and a newline.
                    productText = productText + (index + 1) + "." + productList.get(index).getLabel() + "(" + productList.get(index).getAmount() + "元" + stockText + ")" + "；\n";
                }
                // The server may send the literal text "null" for a missing address.
                if (address == null || address.equals("null")) {
                    address = "";
                }
                // Nothing is sent until the business phone is stored; with products but no phone
                // the task ends silently.
                if (!productText.equals("") && sharedPreferences.getString("app_userphone", null) != null) {
                    // online data with nothing left in stock gets the sold-out reply
                    String message = (!isOnline || hasUnlimitedStock || totalRemaining != 0) ? AppConfig.smsTemplates.get(AppConfig.TEMPLATE_PRODUCT_LIST_REPLY).replace("<企业名称>", sharedPreferences.getString("app_username", "")).replaceAll("<订购>", "订购:").replaceAll("<地址和要求>", "地址和要求").replace("<产品清单>", productText.replace(".00", "")).replace("<顾客地址>", address).replace("<我的域名>", String.valueOf(AppConfig.serverConfig.get("我的域名")) + sharedPreferences.getString("app_userphone", "")) : AppConfig.smsTemplates.get(AppConfig.TEMPLATE_SOLD_OUT_REPLY).replace("<企业名称>", sharedPreferences.getString("app_username", "")).replace("<我的域名>", String.valueOf(AppConfig.serverConfig.get("我的域名")) + sharedPreferences.getString("app_userphone", ""));
                    SmsSender.sendSms(this.context, this.phone, message);
                    SMSService.showNotification(this.context, "顾客" + this.phone + "来电话了，已按规则回复", 345);
                    return;
                }
                if (productText != null && !productText.equals("")) {
                    return;
                }
                // Reached only when the list has no items.
                SMSService.showNotification(this.context, "顾客" + this.phone + "来电话了，您还没有设置产品？", 345);
            }
        } catch (Exception e) {
            // Errors in this stage are only printed, and no reply or notification follows.
            e.printStackTrace();
        }
    }
}
