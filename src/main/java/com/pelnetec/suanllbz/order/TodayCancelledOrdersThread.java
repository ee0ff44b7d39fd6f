/*
 * Fetches today's cancelled orders from the server and appends each one, whatever its state, to
 * the owner's deletedList. It then posts 8 if the list has entries and 9 otherwise. An exception
 * also posts 9, so the handler cannot tell a failure from a day with no cancellations.
 */
package com.pelnetec.suanllbz.order;

import android.telephony.TelephonyManager;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONArray;
import org.json.JSONObject;

class TodayCancelledOrdersThread extends Thread {
    final CfOrderListFragment owner;

    TodayCancelledOrdersThread(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The query URL carries token, uid and the device IMEI and is signed with the
            // configured URL password, as in the other server loaders.
            String getUrl = SMSService.buildSignedUrl(AppConfig.serverConfig.get("查询当日已取消的订单URL") + "&token=" + this.owner.prefs.getString("app_token", "") + "&uid=" + this.owner.prefs.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.owner.context.getSystemService("phone")).getDeviceId(), "GET", AppConfig.serverConfig.get("URL密码"));
            String response = HttpUtil.httpGet(getUrl);
            if (response != null && !response.equals("")) {
                JSONArray json = new JSONArray(response);
                // A missing field or a non-numeric id, count, dateline or state throws, leaving
                // the entries added so far in deletedList.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject order = (JSONObject) json.opt(i);
                    Product product = new Product(Integer.parseInt(order.getString("id")), order.getString("content"), Integer.parseInt(order.getString("count")), order.getDouble("sum"), order.getString("add"), order.getString("phone"), Long.valueOf(Long.parseLong(order.getString("dateline"))), Integer.parseInt(order.getString("state")));
                    this.owner.deletedList.add(product);
                }
            }
            // deletedList is not cleared here, so entries from an earlier run also count toward
            // message 8.
            if (this.owner.deletedList.size() > 0) {
                this.owner.handler.obtainMessage(8).sendToTarget();
            } else {
                this.owner.handler.obtainMessage(9).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(9).sendToTarget();
        }
    }
}
