/*
 * Runs off the UI thread but writes into the shared MyApp.itemsPrimary at
 * manager.app.supplyPosition. That position must still point at the intended row when the reply
 * arrives.
 */
package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.HttpUtil;

/**
 * Sends a new supply count for pid and updates the row at app.supplyPosition from the server's reply.
 * Posts 8 on a numeric reply and 9 on a null, empty or unreadable one.
 */
class SupplyUploadThread extends Thread {

	final CFSupplyManager manager;
	private final int pid;
	private final int supplyCount;
	
	SupplyUploadThread(CFSupplyManager manager, int id, int count) {
		this.manager = manager;
		pid = id;
		supplyCount = count;
	}

	public void run() {
		try {
			String uploadUrl = AppConfig.serverConfig.get("设置产品供应量URL");
			// Adds pid and the new count, plus the stored token, user id and device IMEI, before
			// the URL is signed with the configured URL password.
			uploadUrl += "&pid="+pid+"&supply="+supplyCount+"&token="+manager.prefs.getString("app_token", "")+"&uid="+manager.prefs.getString("app_userid", "")+
					"&imei="+((TelephonyManager)manager.context.getSystemService("phone")).getDeviceId();
			String sign = SMSService.buildSignedUrl(uploadUrl, "GET", AppConfig.serverConfig.get("URL密码"));
			String response = HttpUtil.httpGet(sign);
			if(response != null && !response.equals("")){
				Log.i("CFOrderList", "response="+response);
				// The reply becomes the new status, and group moves with it so that status minus
				// group stays the same. For example, status 10, group 4 and reply 15 give group
				// 15-(10-4) = 9 and status 15. Group is set first because it reads the old status.
				MyApp.itemsPrimary.get(manager.app.supplyPosition).setGroup(Integer.parseInt(response)-
						(MyApp.itemsPrimary.get(manager.app.supplyPosition).getStatus()-MyApp.itemsPrimary.get(manager.app.supplyPosition).getGroup()));
				MyApp.itemsPrimary.get(manager.app.supplyPosition).setStatus(Integer.parseInt(response));
				manager.handler.obtainMessage(8).sendToTarget();
			}else{
				manager.handler.obtainMessage(9).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			manager.handler.obtainMessage(9).sendToTarget();
		}
	}
}
