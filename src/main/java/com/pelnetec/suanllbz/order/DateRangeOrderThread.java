/*
 * Fetches the orders between two times from the server and fills the owner's queryResults,
 * queryCount and queryAmount. It then posts 91 when there are results, 93 when the array is empty,
 * and 92 when the response is empty or any step throws. The three owner fields are reset first, so
 * the handler reads totals for this query alone.
 */
package com.pelnetec.suanllbz.order;

import android.telephony.TelephonyManager;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.takeaway.SMSService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DateRangeOrderThread extends Thread {
    /**
     * Bounds are in milliseconds and are divided by 1000 to be sent as seconds, for example 90000
     * becomes 90.
     */
    private final long endTime;
    private final long startTime;
    final CfOrderListFragment owner;

    DateRangeOrderThread(CfOrderListFragment owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            this.owner.queryResults.clear();
            this.owner.queryCount = 0;
            this.owner.queryAmount = 0;
            // The configured query URL gets startdate, closedate, token, uid and the device IMEI
            // appended, and is signed with the configured URL password before the GET.
            String response = HttpUtil.httpGet(SMSService.buildSignedUrl(AppConfig.serverConfig.get("按日期查询订单URL") + "&startdate=" + (this.startTime / 1000) + "&closedate=" + (this.endTime / 1000) + "&token=" + this.owner.prefs.getString("app_token", "") + "&uid=" + this.owner.prefs.getString("app_userid", "") + "&imei=" + ((TelephonyManager) this.owner.context.getSystemService("phone")).getDeviceId(), "GET", AppConfig.serverConfig.get("URL密码")));
            if (response != null && !response.equals("")) {
                JSONArray json = new JSONArray(response);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject order = (JSONObject) json.get(i);
                    // Orders in state 4 are still listed, but they are left out of the count and
                    // amount totals.
                    if (Integer.parseInt(order.getString("state")) != 4) {
                        this.owner.queryCount += Integer.parseInt(order.getString("count"));
                        this.owner.queryAmount += order.getDouble("sum");
                    }
                    Product product = new Product(Integer.parseInt(order.getString("id")), order.getString("content"), Integer.parseInt(order.getString("count")), order.getDouble("sum"), order.getString("add"), order.getString("phone"), Long.valueOf(Long.parseLong(order.getString("dateline"))), Integer.parseInt(order.getString("state")));
                    this.owner.queryResults.add(product);
                }
                if (this.owner.queryResults.size() > 0) {
                    this.owner.handler.obtainMessage(91).sendToTarget();
                } else {
                    this.owner.handler.obtainMessage(93).sendToTarget();
                }
            } else {
                this.owner.handler.obtainMessage(92).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(92).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.obtainMessage(92).sendToTarget();
        }
    }
}
