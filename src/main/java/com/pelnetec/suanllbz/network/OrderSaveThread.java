/*
 * Handles one incoming order off the main thread. The send mode from OrderOperate decides the
 * path. Mode 3 replies with the rest-day SMS. Mode 1 rejects the order by SMS when any item asks
 * for more than countDailySupply leaves. Otherwise the order is inserted with today's date,
 * answered with a success or failure SMS, and backed up through OrderOperate.saveOrderToFile.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Product;

/**
 * 保存订单的线程
 */
class OrderSaveThread extends Thread{
	
	private final Context context;
	private final Product order;
	
	OrderSaveThread(Product order, Context context){
		super();
		this.order = order;
		this.context = context;
	}
	
	@Override
	public void run() {
		if (order == null)
			return;
		SharedPreferences sp = context.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		AppConfig.init(context);
		if(OrderOperate.getSendMode(context) == 3){
			String reply = AppConfig.smsTemplates
					.get(AppConfig.REST_DAY_TEMPLATE)
					.replace("<企业名称>", sp.getString("app_username", ""));
			SmsSender.sendSms(context, order.getCode(), reply);
			return;
		}else if(OrderOperate.getSendMode(context) == 1){//判断是否超过了最大数量
			Log.i("CFOrderOperate", "检查数量是否超过...");
			Map<String, Integer> supplyMap = OrderOperate.countDailySupply(context);
			String[] arr = order.getName().split(";");
			for (int i = 0; i < arr.length; i++) {
				// A "pid:name:count:assistPid:sum" item is read as "name:count".
				if(arr[i].split(":").length == 5)
					arr[i] = arr[i].split(":")[1] + ":" + arr[i].split(":")[2];
				if(arr[i]!=null && arr[i].split(":").length == 2){
					int requiredCount = Integer.parseInt(arr[i].split(":")[1]);
					int leftCount = 0;
					if(supplyMap!=null && supplyMap.containsKey(arr[i]
					              									.split(":")[0]))
						leftCount = supplyMap.get(arr[i]
							.split(":")[0]);
					// An item with no supply entry has leftCount 0, so any positive request fails.
					// Example: rice left 2 and item rice:3 sends the limit reply and stores
					// nothing. The first item over its limit ends the run.
					if(requiredCount > leftCount){
						String reply="";
						// Flag 1 picks the flag-specific limit template. Both fill the company
						// name and the domain followed by app_userphone.
						if(order.getFlag() == 1){
							reply = AppConfig.smsTemplates
									.get(AppConfig.LIMIT_EXCEEDED_FLAG_TEMPLATE)
									.replace("<企业名称>", sp.getString("app_username", ""))
									.replace("<我的域名>", AppConfig.serverConfig
											.get("我的域名") + sp.getString("app_userphone", ""));
						}else{
							reply = AppConfig.smsTemplates
									.get(AppConfig.LIMIT_EXCEEDED_TEMPLATE)
									.replace("<企业名称>", sp.getString("app_username", ""))
									.replace("<我的域名>", AppConfig.serverConfig
											.get("我的域名") + sp.getString("app_userphone", ""));
						}
						SmsSender.sendSms(context, order.getCode(), reply);
						return;
					}
				}
			}
		}
		CustomerOrderAdapter mDbHelper = new CustomerOrderAdapter(context); 
		mDbHelper.open();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// The code fills both leading columns. The timestamp must fit in an int, or parseInt
		// throws and the thread ends without any reply. The yyyyMMdd date stored here is what the
		// daily counts filter on.
		Long newId = mDbHelper.insert(order.getCode(), order.getCode(), order.getAddress(), 
				order.getName(),  order.getQuantity(),
	       		String.valueOf(order.getPrice()), Integer.parseInt(String.valueOf(order.getTimestamp())), 
	       		order.getStatus(), format.format(new Date()), 2, "", order.getFlag(), "");
		String respStr;
		// Results -1 and -2 count as failure. The failure SMS is sent, and the order is still
		// backed up to file below.
		if(newId == -1 || newId == -2){
			respStr = AppConfig.smsTemplates
					.get(AppConfig.ORDER_FAILED_TEMPLATE).replace("<企业名称>",
					sp.getString("app_username", ""));
			SmsSender.sendSms(context, order.getCode(), respStr);
		}else{
			// Example: <合计数量> becomes the quantity, <合计金额> the price and <取消代码> the fixed text
			// "qx".
			respStr = AppConfig.smsTemplates
					.get(AppConfig.ORDER_TEMPLATE).replace("<企业名称>",
					sp.getString("app_username", "")).replace(
					"<订单明细>", order.getName()).replaceAll("<合计数量>",
					String.valueOf(order.getQuantity())).replaceAll(
					"<合计金额>", String.valueOf(order.getPrice())).replaceAll(
					"<取消代码>", "qx");
			SmsSender.sendSms(context, order.getCode(), respStr);
		}
		mDbHelper.close();

		OrderOperate.saveOrderToFile(order, null);
		Log.i("CFOrderOperate", "创建订单备份到文件...");
	}

}
