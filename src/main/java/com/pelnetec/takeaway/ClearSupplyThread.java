/*
 * Background thread that sends a signed GET to the configured clear-supply URL and reports to the
 * main activity's handler: 15 when the reply, with spaces removed, is exactly "1", otherwise 16.
 */
package com.pelnetec.takeaway;

import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

class ClearSupplyThread extends Thread {
	ClearSupplyThread(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void run() {
		try {
			String url = SMSService.buildSignedUrl(
					AppConfig.serverConfig.get("清空供应量URL"), "GET",
					AppConfig.serverConfig.get("URL密码"));
			String response = HttpUtil.httpGet(url);
			Log.i("MainActivity", "response=" + response);
			if ((response != null)
					&& (response.replaceAll(" ", "").equals("1")))
				activity.handler.obtainMessage(15).sendToTarget();
			else {
				activity.handler.obtainMessage(16).sendToTarget();
			}
		} catch (Exception e) {
			// A failure while building the URL or fetching also posts 16.
			activity.handler.obtainMessage(16).sendToTarget();
		}
	}
}
