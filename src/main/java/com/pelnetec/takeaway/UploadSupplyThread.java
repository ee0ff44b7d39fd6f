/*
 * Background thread that sends a signed GET to the configured batch supply planning URL and posts
 * 10 to the supply manager's handler when the reply is exactly "1", otherwise 11.
 */
package com.pelnetec.takeaway;

import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

class UploadSupplyThread extends Thread {
	UploadSupplyThread(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void run() {
		try {
			String url = SMSService.buildSignedUrl(
					AppConfig.serverConfig.get("产品供应量批量规划URL"), "GET",
					AppConfig.serverConfig.get("URL密码"));
			Log.i("uploadUrl", url);
			String response = HttpUtil.httpGet(url);
			if ((response != null) && (response.equals("1"))) {
				Log.i("CFOrderList", "response=" + response);
				manager.handler.obtainMessage(10).sendToTarget();
			} else {
				manager.handler.obtainMessage(11).sendToTarget();
			}
		} catch (Exception e) {
			// On an exception no message is posted; the trace is only printed.
			e.printStackTrace();
		}
	}
}
