/*
 * Handles a customer's cancel request against the local order database. It looks up one matching
 * order through CustomerOrderAdapter, sets it to state 4 and texts a success template, or texts
 * the failure template when nothing matches. It then calls OrderOperate.markOrderCancelled for the
 * same phone. The adapter and cursor are closed in finally on every path.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Runs off the main thread. It cancels the phone's first order that is recent and in state 1 or 7,
 * texts the result, then backs up the order file.
 */
class LocalCustomerCancelThread extends Thread {
	private final Context context;
	private final String phone;

	LocalCustomerCancelThread(Context context, String phone) {
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void run(){
		CustomerOrderAdapter adapter = null;
		Cursor c = null;
		try{
			SharedPreferences sp = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
			// Loads the templates and server settings that the messages below read from AppConfig.
			AppConfig.init(context);
			adapter = new CustomerOrderAdapter(context);
			adapter.open();
			// quotes in the phone number are doubled so they cannot break the SQL literal
			c = adapter.queryOne("cf_tel='" + String.valueOf(phone).replace("'", "''") + "' and cf_dateline>" + Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000-18000))
					+ " and (cf_state=1 or cf_state=7)");
			// The query covers orders newer than now minus 18000 s (5 hours). At now=1,000,000 the
			// bound is 982,000. A null cursor is treated like no match.
			if (c != null){
				if (c.moveToFirst()) {
					// Only the first row the cursor returns is cancelled.
					adapter.updateState(4, "cf_id=" + c.getInt(c.getColumnIndex("cf_id")));
					// State 4 is the customer-cancelled state. The success text fills in the
					// company name and the domain followed by the stored shop phone.
					String content = AppConfig.smsTemplates.get(AppConfig.cancelOrderSuccess).replace("<企业名称>", sp.getString("app_username", ""))
							.replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + sp.getString("app_userphone", ""));
					SmsSender.sendSms(context, phone, content);
				}else {
					// The failure text fills in only the company name.
					String content = AppConfig.smsTemplates.get(AppConfig.cancelOrderFailed).replace("<企业名称>", sp.getString("app_username", ""));
					SmsSender.sendSms(context, phone, content);
				}
			}else{
				String content = AppConfig.smsTemplates.get(AppConfig.cancelOrderFailed).replace("<企业名称>", sp.getString("app_username", ""));
				SmsSender.sendSms(context, phone, content);
			}
			Log.i("CFOrderOperate", "顾客取消订单备份到文件>start edit file...");
			// This backup only runs when nothing above threw.
			OrderOperate.markOrderCancelled(phone);
		} catch(Exception e){
			// Failures are only printed; when one happens before sending, the customer gets no
			// text and the file is not updated.
			e.printStackTrace();
		} finally {
			if (adapter != null) adapter.close();
			if (c != null) c.close();
		}
	}
}
