/*
 * Runs on a worker thread. It sends a signed GET built from the configured customer-list URL and
 * the stored credentials, and reads back a JSON array. Each element's tel, add and total fields
 * become a Contact appended to list.customers.
 */
package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;

import com.pelnetec.callmanager.model.Contact;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the shop's customers from the server into the list's customers: phone, last address and
 * total spend. Posts 1 if the list is non-empty afterwards, otherwise 2.
 */
class CostumerFetchThread extends Thread {

	final CFCostumerList list;

	CostumerFetchThread(CFCostumerList list) {
		super();
		this.list = list;
	}

	public void run() {
		try {
			String url = AppConfig.serverConfig.get("查询顾客列表URL")
					+ "&token=" + list.prefs.getString("app_token", "") + "&uid=" + list.prefs.getString("app_userid", "")
					+ "&imei=" + ((TelephonyManager) list.context.getSystemService("phone")).getDeviceId();
			JSONArray array = new JSONArray(HttpUtil.httpGet(
					SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码"))));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// Entries are appended, never replaced, so a second run adds duplicates. A
				// malformed element ends the loop but keeps the entries added before it.
				list.customers.add(new Contact(object.getString("tel"), object.getString("add"), object.getInt("total")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so a message is sent even after a failure; entries already in
		// customers before the run also count toward 1.
		list.handler.obtainMessage(list.customers.size() > 0 ? 1 : 2).sendToTarget();
	}
}
