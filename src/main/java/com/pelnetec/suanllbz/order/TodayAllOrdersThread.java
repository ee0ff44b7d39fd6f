/*
 * Online loader for today's pending list. It fetches all of today's orders with a signed URL,
 * backs up a non-empty response, and adds orders in state 1, 7 or 9 to the shared static
 * pendingOrders together with their inbox value. It then posts 1 when pendingOrders holds
 * anything, 2 when it is empty, and 3 if any step throws.
 */
package com.pelnetec.suanllbz.order;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONArray;
import org.json.JSONObject;

class TodayAllOrdersThread extends Thread {
    final CfOrderListFragment owner;

    TodayAllOrdersThread(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String getUrl = SMSService.buildSignedUrl(AppConfig.serverConfig.get("查询当日全部订单URL") + "&token=" + this.owner.prefs.getString("app_token", "") + "&uid=" + this.owner.prefs.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.owner.context.getSystemService("phone")).getDeviceId(), "GET", AppConfig.serverConfig.get("URL密码"));
            String response = HttpUtil.httpGet(getUrl);
            Log.i("CFOrderList", "response=" + response);
            // A response of "0" is treated like an empty one: nothing is parsed, but the size
            // check below still runs.
            if (response != null && !response.equals("") && !response.equals("0")) {
                JSONArray json = new JSONArray(response);
                if (json.length() > 0) {
                    // The whole raw response is backed up before filtering, so the backup includes
                    // orders in every state.
                    OrderOperations.backupDailyOrders(response);
                }
                for (int i = 0; i < json.length(); i++) {
                    JSONObject order = (JSONObject) json.opt(i);
                    if (Integer.parseInt(order.getString("state")) == 1 || Integer.parseInt(order.getString("state")) == 7 || Integer.parseInt(order.getString("state")) == 9) {
                        Product product = new Product(Integer.parseInt(order.getString("id")), order.getString("content"), Integer.parseInt(order.getString("count")), order.getDouble("sum"), order.getString("add"), order.getString("phone"), Long.valueOf(Long.parseLong(order.getString("dateline"))), Integer.parseInt(order.getString("state")));
                        // The inbox field is kept as the product's box.
                        product.setBox(order.getString("inbox"));
                        CfOrderListFragment.pendingOrders.add(product);
                    }
                }
            }
            // The check looks at the whole shared list, so entries already there before this run
            // also lead to message 1.
            if (CfOrderListFragment.pendingOrders.size() > 0) {
                this.owner.handler.obtainMessage(1).sendToTarget();
            } else {
                this.owner.handler.obtainMessage(2).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(3).sendToTarget();
        }
    }
}
