/*
 * Clears the supply on the server from a background thread. It builds a signed GET URL from the
 * configured 清空供应量URL entry and the URL密码 entry, then fetches it. It reports the reply to
 * BusinessFragment through its handler, which runs the result on that handler's thread.
 */
package com.pelnetec.suanllbz.order;

import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

/**
 * Makes the network call off the UI thread and reports back through the handler: 15 on success, 16
 * otherwise.
 */
class ClearSupplyWithoutTokenThread extends Thread {
	/**
	 * The fragment whose handler receives the result codes 15 and 16.
	 */
	final BusinessFragment mainActivity;

	ClearSupplyWithoutTokenThread(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void run() {
		try {
			// A null reply from httpGet is treated the same as any reply other than "1".
			String strRetJson = HttpUtil.httpGet(SMSService.buildSignedUrl(
					AppConfig.serverConfig.get("清空供应量URL"), "GET",
					AppConfig.serverConfig.get("URL密码")));
			Log.i("MainActivity", "response=" + strRetJson);

			// Only spaces are stripped before comparing. For example, " 1 " succeeds but "1\n"
			// fails.
			if (strRetJson != null
					&& strRetJson.replaceAll(" ", "").equals("1")) {
				mainActivity.handler.obtainMessage(15).sendToTarget();
			} else {
				mainActivity.handler.obtainMessage(16).sendToTarget();
			}
		} catch (Exception e) {
			// Any exception also reports 16, so the progress dialog is always closed.
			mainActivity.handler.obtainMessage(16).sendToTarget();
		}

	}
}
