/*
 * Fetches today's received orders from the server and appends each one to the owner's shippedList,
 * posting 6 if the list has entries and 7 otherwise. An exception posts 3, the code
 * TodayAllOrdersThread uses for its failures, rather than 7.
 */
package com.pelnetec.suanllbz.order;

import android.telephony.TelephonyManager;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONArray;
import org.json.JSONObject;

class TodayReceivedOrdersThread extends Thread {
    final CfOrderListFragment owner;

    TodayReceivedOrdersThread(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String getUrl = SMSService.buildSignedUrl(AppConfig.serverConfig.get("查询当日已接收的订单URL") + "&token=" + this.owner.prefs.getString("app_token", "") + "&uid=" + this.owner.prefs.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.owner.context.getSystemService("phone")).getDeviceId(), "GET", AppConfig.serverConfig.get("URL密码"));
            String response = HttpUtil.httpGet(getUrl);
            if (response != null && !response.equals("")) {
                JSONArray json = new JSONArray(response);
                // Every entry is kept regardless of its state. A missing field or non-numeric
                // value throws, ends the loop and leaves the entries added so far in shippedList.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject order = (JSONObject) json.opt(i);
                    Product product = new Product(Integer.parseInt(order.getString("id")), order.getString("content"), Integer.parseInt(order.getString("count")), order.getDouble("sum"), order.getString("add"), order.getString("phone"), Long.valueOf(Long.parseLong(order.getString("dateline"))), Integer.parseInt(order.getString("state")));
                    this.owner.shippedList.add(product);
                }
            }
            // shippedList is not cleared here, so entries from an earlier run also lead to message
            // 6.
            if (this.owner.shippedList.size() > 0) {
                this.owner.handler.obtainMessage(6).sendToTarget();
            } else {
                this.owner.handler.obtainMessage(7).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(3).sendToTarget();
        }
    }
}
