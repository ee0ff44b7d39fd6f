/*
 * Fetches customer complaints in the background. It builds the query URL from server config plus
 * the stored token, user id and device IMEI, signs it with the configured URL password, and issues
 * a GET. Each element of the returned JSON array becomes a Complaint appended to the list's
 * complaints. Finally it posts 1 to the list's handler when complaints holds any entries, or 2
 * otherwise.
 */
package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Complaint;
import com.pelnetec.suanllbz.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ComplaintLoadThread extends Thread {
	
	final CFTouSuList list;

	ComplaintLoadThread(CFTouSuList list) {
		super();
		this.list = list;
	}

	public void run() {
		String uploadUrl;
		uploadUrl = AppConfig.serverConfig.get("查询顾客投诉URL");
		uploadUrl+= "&token="+list.prefs.getString("app_token", "")+"&uid="+list.prefs.getString("app_userid", "")+
				"&imei="+((TelephonyManager)list.context.getSystemService("phone")).getDeviceId();
		String sign = SMSService.buildSignedUrl(uploadUrl, "GET", AppConfig.serverConfig.get("URL密码"));
		String response = HttpUtil.httpGet(sign);
		Log.i(CFTouSuList.logTag, "CF_costumer="+response);
		// A null reply, or one equal to "0" once spaces are removed, means no data and goes
		// straight to code 2 without parsing.
		if(response!=null && !response.replaceAll(" ", "").equals("0")){
			try {
				JSONArray array = new JSONArray(response);
				for(int i=0;i<array.length();i++) {
					JSONObject object = (JSONObject) array.opt(i);
					Log.i(CFTouSuList.logTag,object+"");
					Complaint task = new Complaint(
							Integer.parseInt(object.getString("id")),
							object.getString("tel"),
		    				object.getString("tousu"),
		    				object.getString("product_code"),
		    				Long.parseLong(object.getString("dateline")),
		    				Integer.parseInt(object.getString("state")));
					list.complaints.add(task);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(list.complaints != null && list.complaints.size() > 0){
				list.handler.obtainMessage(1).sendToTarget(); 
			}else{
				list.handler.obtainMessage(2).sendToTarget(); 
			}
		}else{
			list.handler.obtainMessage(2).sendToTarget(); 
		}
	}
}
