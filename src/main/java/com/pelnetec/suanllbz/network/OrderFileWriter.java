/*
 * Appends one order to a daily JSON backup file on a background thread, named by the prefix, or
 * "CustomerSMS" when it is null, followed by today's yyyyMMdd date. run reads the current file
 * through FileOperate, parses each entry back into a Product and rewrites the whole list with
 * OrderOperate.toJson, so the new order comes first.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnetec.callmanager.model.Product;

/**
 * 保存订单为文件的线程
 */
class OrderFileWriter extends Thread{
	
	private final Product order;
	private final String prefix;
	
	OrderFileWriter(Product order, String prefix){
		super();
		this.order = order;
		this.prefix = prefix;
	}
	
	@Override
	public void run() {
		List<Product> orderList = new ArrayList<Product>();
		orderList.add(order);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String fileName;
		if (prefix == null)
			fileName = "CustomerSMS" + format.format(new Date());
		else
			fileName = prefix + format.format(new Date());
		// One writer at a time, so an order saved meanwhile is not lost
		synchronized (OrderFileWriter.class) {
			String content = FileOperate.readFile(fileName);
			JSONArray array;
			try {
				// Null or empty content starts a new list. Content that will not parse throws
				// JSONException, and then this order is not written either.
				if (content != null && !content.equals("")) {
					array = new JSONArray(content);
					for (int i = 0; i < array.length(); i++) {
						JSONObject oj = (JSONObject) array.opt(i);
						// Numbers are read as strings because toJson quotes every value. getDouble
						// also accepts the quoted sum.
						Product order = new Product(Integer.parseInt(oj
								.getString("id")), oj.getString("content"),
								Integer.parseInt(oj.getString("count")),
								oj.getDouble("sum"),
								oj.getString("add"), oj.getString("phone"),
								Long.parseLong(oj.getString("dateline")),
								Integer.parseInt(oj.getString("state")));
						orderList.add(order);
					}
				}
				FileOperate.writeFile(fileName,
						OrderOperate.toJson(orderList));
				Log.i("CFOrderOperate", "订单已写入文件:" + fileName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
