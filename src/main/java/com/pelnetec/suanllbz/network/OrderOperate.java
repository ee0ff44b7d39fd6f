/*
 * Static helpers for the order tables and the SMS replies. Several methods format today as
 * yyyyMMdd and filter the supply and customer-order tables by cf_date. countDailySupply subtracts
 * today's ordered quantities from today's supply, and getSendMode uses hasSupplyToday to decide
 * how OrderSaveThread answers an order. Saving, cancelling and free-product requests start
 * background threads and return at once, while sendPromotion sends SMS itself and shows Toasts.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;

import org.json.JSONObject;

public class OrderOperate {

	/**
	 * Builds a Detail from each product row with its two middle numbers set to 0. Any exception is
	 * swallowed and returns the rows read so far, possibly none.
	 */
	public static List<Detail> loadProducts(Context mContext) {
		List<Detail> dts = new ArrayList<Detail>();
		try {
			ProductAdapter mDbHelper = new ProductAdapter(mContext);
			mDbHelper.open();
			Cursor c = mDbHelper.queryAll();
			if(c!=null&&c.moveToFirst()){
				do{
					dts.add(new Detail(c.getInt(c.getColumnIndex("cf_id")), 
							c.getString(c.getColumnIndex("cf_name")), c.getInt(c.getColumnIndex("cf_price")),
							0, 0, c.getString(c.getColumnIndex("cf_sort"))));
				}while(c.moveToNext());
			}
			mDbHelper.close();
			if(c!=null)c.close();
		} catch (Exception e) {}
		return dts;
	}

	// 统计今日各产品剩余供应数量
	public static Map<String, Integer> countDailySupply(Context mContext) {
		// Each product appears under two keys. The name ends as supply left after today's orders,
		// and "totalsupply_" plus the name keeps the summed supply. Example: rows rice 6 and rice
		// 4 give rice 10 and totalsupply_rice 10. An order of rice:4 then leaves rice 6, and
		// totalsupply_rice stays 10.
		Map<String, Integer> supplyMap = new HashMap<String, Integer>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String orderDate = format.format(new Date());
			ProductSupplyAdapter pa = new ProductSupplyAdapter(mContext);
			pa.open();
			Cursor c = pa.queryFiltered("cf_date = '" + orderDate + "'");
			if (c != null && c.moveToFirst()) {
				do {
					Integer count = 0;
					if (supplyMap.containsKey(c.getString(c
							.getColumnIndex("cf_name")))) {
						count = supplyMap.get(c.getString(c
								.getColumnIndex("cf_name")));
					}
					supplyMap.put(c.getString(c.getColumnIndex("cf_name")),
							count + c.getInt(c.getColumnIndex("cf_supply")));
					
					supplyMap.put("totalsupply_" + c.getString(c.getColumnIndex("cf_name")),
							count + c.getInt(c.getColumnIndex("cf_supply")));
					
				} while (c.moveToNext());
			}
			pa.close();
			if (c != null)
				c.close();

			CustomerOrderAdapter dHelper = new CustomerOrderAdapter(mContext);
			dHelper.open();
			// Orders in state '4' are excluded. cf_detail holds "pid:name:count:assistPid:sum;"
			// items, or "name:count;" ones.
			c = dHelper
					.queryDistinctFirst("cf_date='" + orderDate + "' and cf_state != '4'");
			if (c != null && c.moveToFirst()) {
				do {
					String[] arr = c.getString(c
							.getColumnIndex("cf_detail"))
							.split(";");
					// Other entries are skipped. A non-numeric count throws
					// and leaves the map partly reduced. Example: supply rice 10 and order
					// "rice:3;noodle:2" gives rice 7 and noodle -2, because a product with no
					// supply goes negative.
					for (int i = 0; i < arr.length; i++) {
						// A five-part item keeps only its second and third fields, so both item
						// formats are counted by product name.
						if(arr[i].split(":").length == 5)
							arr[i] = arr[i].split(":")[1] + ":" + arr[i].split(":")[2];
						if(arr[i]!=null && arr[i].split(":").length == 2){
							if (supplyMap.containsKey(arr[i].split(":")[0])) {
								supplyMap.put(arr[i].split(":")[0], supplyMap.get(arr[i]
										.split(":")[0]) - Integer.parseInt(arr[i].split(":")[1]));
							}else
								supplyMap.put(arr[i].split(":")[0], 0 - Integer.parseInt(arr[i].split(":")[1]));
						}
					}
				} while (c.moveToNext());
			}
			dHelper.close();
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return supplyMap;
	}
	
	// 统计今日实际订单产品、数量
	public static Map<String, Integer> countDailyOrders(Context mContext) {
		// Sums today's ordered quantity per product over orders whose state is not '4', parsing
		// cf_detail as countDailySupply does. Example: details "rice:3;noodle:2" and
		// "1:rice:1:0:8" give rice 4 and noodle 2. There is no try block, so a non-numeric count
		// or a database error reaches the caller.
		Map<String, Integer> orderedMap = new HashMap<String, Integer>();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String orderDate = format.format(new Date());
		Cursor c = null;
		CustomerOrderAdapter dHelper = new CustomerOrderAdapter(mContext);
		dHelper.open();
		c = dHelper.queryDistinctFirst("cf_date='" + orderDate + "' and cf_state != '4'");
		if (c != null && c.moveToFirst()) {
			do {
				String[] arr = c.getString(c
						.getColumnIndex("cf_detail"))
						.split(";");
				for (int i = 0; i < arr.length; i++) {
					if(arr[i].split(":").length == 5)
						arr[i] = arr[i].split(":")[1] + ":" + arr[i].split(":")[2];
					if(arr[i]!=null && arr[i].split(":").length == 2){
						if (orderedMap.containsKey(arr[i].split(":")[0])) {
							orderedMap.put(arr[i].split(":")[0], orderedMap.get(arr[i]
									.split(":")[0]) + Integer.parseInt(arr[i].split(":")[1]));
						}else
							orderedMap.put(arr[i].split(":")[0], Integer.parseInt(arr[i].split(":")[1]));
					}
				}
			} while (c.moveToNext());
		}
		dHelper.close();
		if (c != null)
			c.close();
		return orderedMap;
	}

	/**
	 * The keys must match what OrderFileWriter parses back. "add" holds the address, "phone" the
	 * code, "content" the name, "count" the quantity and "sum" the price.
	 */
	public static String toJson(List<Product> productList) {
		// Builds the JSON by hand. Address and name go through JSONObject.quote so their quotes
		// are escaped, and every other value is written as a quoted string. The trailing comma is
		// cut and brackets are added only when a product exists, so an empty list gives "" and not
		// "[]".
		String jsonStr = "";
		for (int i = 0; i < productList.size(); i++) {
			Product order = productList.get(i);
			String fields = "\"add\":" + JSONObject.quote(order.getAddress()) + ","
					+ "\"phone\":\"" + order.getCode() + "\","
					+ "\"content\":" + JSONObject.quote(order.getName()) + ","
					+ "\"count\":\"" + order.getQuantity() + "\","
					+ "\"sum\":\"" + order.getPrice() + "\","
					+ "\"dateline\":\"" + order.getTimestamp() + "\","
					+ "\"id\":\"" + order.getId() + "\","
					+ "\"state\":\"" + order.getStatus() + "\"";
			jsonStr += "{" + fields + "},";
		}
		if (!jsonStr.equals("")) {
			jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
			jsonStr = "[" + jsonStr + "]";
		}
		Log.i("CFOrderOperate", "jsonStr=" + jsonStr);
		return jsonStr;
	}

	public static void saveOrderToFile(Product order, String fNamePrefix) {
		// Returns before the write happens, so the caller cannot tell when or whether the backup
		// finished.
		new OrderFileWriter(order, fNamePrefix).start();
	}
	
	/**
	 * The supply check, the insert and the reply SMS all run on OrderSaveThread after this
	 * returns.
	 */
	public static void saveOrderToSqlite(Context context, Product order, Handler myHandler) {
		Log.i("CFOrderOperate", "保存到sqlite");
		new OrderSaveThread(order, context).start();
	}
	
	/**
	 * Checks whether today's supply table has any row. Errors give false.
	 */
	public static boolean hasSupplyToday(Context context){
		// moveToFirst is true for any matching row, so a row whose supply is 0 still counts as
		// supply today.
		boolean found=false;
		try {
			ProductSupplyAdapter pa = new ProductSupplyAdapter(context);
			pa.open();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String orderDate = format.format(new Date());
			Cursor c = pa.queryFiltered("cf_date='" + orderDate + "'");
			if (c != null && c.moveToFirst()) {
				found = true;
			}
			pa.close();
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
	
	public static void cancelOrderSave(Context context, String tel) {
		Log.i("CFOrderOperate", "取消保存到sqlite");
		new LocalCustomerCancelThread(context, tel).start();
	}
	
	// 记录取消或等待的订单
	public static void cancelLocalOrder(Context context, int id, String tel, String content) {
		Log.i("CFOrderOperate", "取消保存到sqlite");
		new LocalOrderCancelThread(context, id, tel, content).start();
	}
	
	/**
	 * Returns cf_add from the first row for the number, or "" when none matches. String.valueOf
	 * turns a null tel into the text "null" before quoting.
	 */
	public static String getAddressByTel(Context context, String tel){
		String address="";
		CustomerOrderAdapter dHelper = new CustomerOrderAdapter(context);
		dHelper.open();
		// 转义单引号，防止SQL注入
		Cursor c = dHelper.queryOne("cf_tel='" + String.valueOf(tel).replace("'", "''") + "'");
		
		if (c != null && c.moveToFirst()) {
			address = c.getString(c.getColumnIndex("cf_add"));
		}
		dHelper.close();
		if(c!=null)c.close();
		return address;
	}
	
	
	public static void markOrderCancelled(String phone){
		new CustomerSmsCanceller(phone).start();
	}
	
	/**
	 * 在后台线程中处理短信
	 * @param phone
	 * @param content
	 * @param mContext
	 * @param myHandler
	 */
	public static void orderFreeProduct(String phone, String content, Context mContext,
			Handler myHandler){
		new FreeProductOrderThread(mContext, phone, myHandler).start();
	}

	/**
	 * 群发信息
	 * @param context
	 * @param minDayInterval
	 * @param recNumbers
	 */
	public static void sendPromotion(Context context, long minDayInterval, String recNumbers) {
		int sendNum=0;
		try{
			AppConfig.init(context);
			SharedPreferences sp = context.getSharedPreferences("TakeawayServiceSettings",
					0);
			// A promotion needs both a product id (-2 means unset) and a due date. Without either
			// it shows a Toast and sends nothing.
			if(sp.getInt("freeProductPid", -2)==-2 || sp.getString("freeProductDuedate", "").equals("")){
				Toast.makeText(context, "没有促销方案,请先设促销方案", Toast.LENGTH_LONG).show();
				return;
			}
			if(!sp.getString("freeProductDuedate", "").equals("")){
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				// The due date parses to midnight at the start of that day in the default time
				// zone, so the promotion counts as ended from the start of its due date.
				if(format.parse(sp.getString("freeProductDuedate", "")).getTime()<System.currentTimeMillis()){
					Toast.makeText(context, "促销已截止,请重设促销方案", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			String template;
			// A positive price picks the priced template, and 0 or the -1 default picks the free
			// one.
			if(sp.getInt("freeProductPrice", -1)>0){//有价格的
				template = AppConfig.smsTemplates .get(AppConfig.FREE_PRODUCT_PRICE_TEMPLATE);
			}else
				template = AppConfig.smsTemplates .get(AppConfig.FREE_PRODUCT_TEMPLATE);
			
			// Example: freeProductPrice 5 makes <促销价格> read "5元", and an unset count fills <促销数量>
			// with 1.
			String smProductPromotion = template
					.replace("<产品名称>",
							sp.getString("freeProductName", ""))
					.replaceAll("<产品编号>",
							String.valueOf(sp.getInt("freeProductPid", 0)))
					.replaceAll(
							"<促销价格>",
							String.valueOf(sp.getInt("freeProductPrice", 0)) + "元")
					.replaceAll("<促销数量>",
							String.valueOf(sp.getInt("freeProductCount", 1)))
					.replace("<我的域名>",
							AppConfig.serverConfig.get("我的域名")
									+ sp.getString("app_userphone", ""))
					.replace("<企业名称>", sp.getString("app_username", ""));
			Log.i("CFOrderOperate", smProductPromotion);
			// A given recipient list skips the database scan and returns before the count Toast,
			// showing success once sendSms returns.
			if(recNumbers!=null&&!recNumbers.equals("")){
				Log.i("CFOrderOperate", recNumbers+"-->"+smProductPromotion);
				SmsSender.sendSms(context, recNumbers, smProductPromotion);
				Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
				return;
			}
			List<String> sendTel = new ArrayList<String>();
			CustomerOrderAdapter mDbHelper = new CustomerOrderAdapter(context);
			mDbHelper.open();
			// The first pass collects every number with an order newer than the cutoff in seconds.
			// Example: minDayInterval 7 sets the cutoff at now/1000 − 604800.
			Cursor cur = mDbHelper.queryColumns(
					new String[] { "cf_tel" },
					"cf_dateline"
							+ ">"
							+ Integer.parseInt(String.valueOf(System
									.currentTimeMillis() / 1000 - 3600 * 24
									* minDayInterval)),
					"cf_tel");
			if (cur != null && cur.moveToFirst()) {
				do {
					String tel = cur
							.getString(cur
									.getColumnIndex("cf_tel"));
					sendTel.add(tel);
				} while (cur.moveToNext());
			}
			if(cur!=null)cur.close();
			
			// The second pass texts each returned number with an older order unless it is in the
			// recent list, so a customer who ordered recently is skipped. A row exactly at the
			// cutoff matches neither query.
			cur = mDbHelper.queryColumns(
					new String[] { "cf_tel" },
					"cf_dateline"
							+ "<"
							+ Integer.parseInt(String.valueOf(System
									.currentTimeMillis() / 1000 - 3600 * 24
									* minDayInterval)),
					"cf_tel");
			if (cur != null && cur.moveToFirst()) {
				do {
					String tel = cur
							.getString(cur
									.getColumnIndex("cf_tel"));
					if(sendTel.contains(tel))continue;
					SmsSender.sendSms(context, tel, smProductPromotion);
					sendNum++;
				} while (cur.moveToNext());
			}
			mDbHelper.close();
			if (cur != null)
				cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached after an exception too, so the count shows the messages sent before the failure.
		// The early returns above skip it.
		if(sendNum > 0){
			Toast.makeText(context, "发送了" + sendNum + "条短信", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, "没有发送短信", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 得到短信发送方式
	 * 1: 按每日最大供应数量处理
	 * 2: 不限供应数量
	 * 3: 休息日暂停供应
	 * @param mContext
	 * @return
	 */
	public static int getSendMode(Context mContext){
		// The checks run in order. A network database or any supply row today gives 1 before the
		// unlimited flag is read. The rest-day flag is keyed "isRestDay" plus today's yyyyMMdd.
		// With no flag set it gives 1.
		SharedPreferences sp= mContext.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		if(sp.getBoolean("isNetDB", false)){
			return 1 ;
		}
		if(hasSupplyToday(mContext))
			return 1 ;
		if(sp.getBoolean("isUnlimitSupply", false))
			return 2 ;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String today = format.format(new Date());
		if(sp.getBoolean("isRestDay"+today, false))
			return 3;
		return 1;
	}
}
