/*
 * Marks a caller's recent order as cancelled in the daily CustomerSMS backup file. It parses every
 * entry into a Product and remembers the first entry for the phone that is recent and in state 1
 * or 7. It then sets that product's status to 4 and writes the full list back with
 * OrderOperate.toJson.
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
 * Rewrites today's CustomerSMS file, named by yyyyMMdd, setting one matching entry to state 4.
 */
class CustomerSmsCanceller extends Thread {
	private final String phone;

	CustomerSmsCanceller(String phone) {
		this.phone = phone;
	}

	@Override
	public void run() {
		int matchIndex = -1;
		List<Product> products = new ArrayList<Product>();
		// The file name is fixed at run time, so an order from before midnight sits in the
		// previous day's file and is not found.
		String filename = "CustomerSMS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		String content = FileOperate.readFile(filename);
		JSONArray array;
		Product product;
		// Seconds since the epoch, matching the dateline field.
		long now = System.currentTimeMillis()/1000;
		try{
			// An empty file throws JSONException here, so nothing is written.
			array = new JSONArray(content);
			for (int i=0; i<array.length(); i++){
				JSONObject j = (JSONObject)array.opt(i);
				// A match has the same phone, a dateline within 14400 s (4 hours) and state 1 or
				// 7. Only the first match's index is kept.
				if (j.getString("phone").equals(phone) && Long.parseLong(j.getString("dateline")) > now - 14400 &&
						(Integer.parseInt(j.getString("state")) == 1 || Integer.parseInt(j.getString("state")) == 7)){
					if(matchIndex == -1){
						Log.i("CFOrderOperate", "删除p=" + matchIndex);
						matchIndex = i;
					}
				}
				product = new Product(Integer.parseInt(j.getString("id")),
						j.getString("content"),
						Integer.parseInt(j.getString("count")),
						j.getDouble("sum"),
						j.getString("add"),
						j.getString("phone"),
						Long.parseLong(j.getString("dateline")),
						Integer.parseInt(j.getString("state")));
				// Entries keep file order, so matchIndex points at the matched product.
				products.add(i, product);
			}
			if (matchIndex >= 0) {
				// With no match the list is still serialized and written back with the same
				// entries.
				products.get(matchIndex).setStatus(4);
			}
			// The file is rewritten only when the whole array parsed.
			FileOperate.writeFile(filename, OrderOperate.toJson(products));
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
