/*
 * Calls the server's clear-supply endpoint off the main thread and posts 15 on success or 16 on
 * any failure to the fragment's handler, which dismisses the wait dialog.
 */
package com.pelnetec.suanllbz.order;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

class ClearSupplyThread extends Thread {
		final CfMainFragment r;
		ClearSupplyThread(CfMainFragment rr){this.r= rr;}

		public void run() {

			try {
				String code = "";
				// Parameters are appended starting with &, so the configured base URL is expected
				// to already carry a query string.
				String tempUrl = AppConfig.serverConfig.get("清空供应量URL");
				// 发送数据
				tempUrl = tempUrl + "&token=" + r.prefs.getString("app_token", "")
						+ "&uid=" + r.prefs.getString("app_userid", "") + "&imei="
						+ ((TelephonyManager) (r.context)
								.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId();

				// The assembled URL is signed with the configured password before the GET request
				// is sent.
				code = HttpUtil.httpGet(SMSService.buildSignedUrl(tempUrl, "GET",
						AppConfig.serverConfig.get("URL密码")));

				Log.i("MainActivity", "response=" + code);
				// Only a body of exactly 1, once spaces are removed, counts as success; a null
				// body, any other text or a thrown exception all post 16.
				if (code != null && code.replaceAll(" ", "").equals("1")) {

					r.handler.obtainMessage(15)
					.sendToTarget();

				}

				else {
					r.handler.obtainMessage(16).sendToTarget();
				}
			} catch (Exception e) {
				r.handler.obtainMessage(16).sendToTarget();

			}
		}
	}
