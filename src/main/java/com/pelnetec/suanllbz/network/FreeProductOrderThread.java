/*
 * Handles a free-product promotion request from one phone number on a background thread, using
 * settings from the TakeawayServiceSettings preferences. It stops quietly if no promotion is
 * configured, and sends an expiry SMS if the due date has passed. It then checks recent
 * promotional orders for the same phone and replies with an already-received SMS if one exists.
 * Otherwise it saves a free order when the caller's address is known, or sends an
 * address-not-found SMS.
 */
package com.pelnetec.suanllbz.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Product;

class FreeProductOrderThread extends Thread {
	private final Context context;
	private final String phone;
	private final Handler handler;

	FreeProductOrderThread(Context context, String phone, Handler handler) {
		this.context = context;
		this.phone = phone;
		this.handler = handler;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void run(){
		SharedPreferences sp = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
		AppConfig.init(context);
		// An empty product name means no promotion is running, so nothing is sent or saved.
		if (sp.getString("freeProductName", "").equals("")){
			Log.i("CFOrderOperate", "没有促销活动");
			return;
    	}
		String dueDate = sp.getString("freeProductDuedate", "");
		// The pattern has no time part, so a due date parses to the start of that day and counts
		// as expired from then on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			if (sdf.parse(dueDate).getTime() < System.currentTimeMillis()){
				//到期
				String content = AppConfig.smsTemplates.get(AppConfig.promotionExpired).replace("<企业名称>", sp.getString("app_username", ""));
				SmsSender.sendSms(context, phone, content);
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		CustomerOrderAdapter adapter = new CustomerOrderAdapter(context);
		adapter.open();
		// quotes in the phone number are doubled so they cannot break the SQL literal
		Cursor c = adapter.queryDistinctFirst("cf_tel='" + String.valueOf(phone).replace("'", "''") + "' and cf_promotion=1 and cf_state!=4 and cf_dateline>" + Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000-604800)));
		if (c != null){
			if (c.moveToFirst()) {
				if (c.getString(c.getColumnIndex("cf_tel")).equals(phone)) {
					//给出已领取提示短信
					String content = AppConfig.smsTemplates.get(AppConfig.promotionAlreadyReceived).replace("<企业名称>", sp.getString("app_username", ""));
					SmsSender.sendSms(context, phone, content);
					adapter.close();
					c.close();
					return;
				}
			}
		}
		adapter.close();
		if (c != null){
			c.close();
		}

		// The order content lists the promotion product with a quantity of one.
		String orderContent =  sp.getString("freeProductName", "")+":1;";
		int price = sp.getInt("freeProductPrice", 0);
		String address = OrderOperate.getAddressByTel(context, phone);
		// The free order is saved only when an address is found for this phone.
		if (address != null && !address.equals("")){
			Product product = new Product(0, orderContent, 1, price, address, phone, System.currentTimeMillis()/1000, 1);
			product.setFlag(1);//标记免费为"1"
			Log.i("CFOrderOperate", "保存tofile");
	    	OrderOperate.saveOrderToSqlite(context, product, handler);
		}else{
			String content = AppConfig.smsTemplates.get(AppConfig.addressNotFound);
			SmsSender.sendSms(context, phone, content);
		}
	}
}
