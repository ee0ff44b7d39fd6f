/*
 * Runs on a worker thread. It builds the spend query from the configured base URL, the phone, and
 * the stored token, user id and IMEI, signs it with SMSService.buildSignedUrl, and reports to the
 * list's handler.
 */
package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

/**
 * Asks the server for one customer's total spend. Posts 3 with the total in arg1, or 4 when the
 * server gives no number.
 */
class CostumerConsumeQueryThread extends Thread {

	final CFCostumerList list;
	private final String tel;

	CostumerConsumeQueryThread(CFCostumerList list, String tel) {
		super();
		this.list = list;
		this.tel = tel;
	}

	public void run() {
		try {
			String url = AppConfig.serverConfig.get("查询顾客消费额URL") + "&phone=" + tel
					+ "&token=" + list.prefs.getString("app_token", "") + "&uid=" + list.prefs.getString("app_userid", "")
					+ "&imei=" + ((TelephonyManager) list.context.getSystemService("phone")).getDeviceId();
			String response = HttpUtil.httpGet(SMSService.buildSignedUrl(url, "GET", AppConfig.serverConfig.get("URL密码")));
			// The reply is parsed as a double and cut to an int, so "25.8" posts 25. A non-numeric
			// reply, or a null one failing at trim, throws and posts 4 instead.
			list.handler.obtainMessage(3, (int) Double.parseDouble(response.trim()), 0).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			list.handler.obtainMessage(4).sendToTarget();
		}
	}
}
