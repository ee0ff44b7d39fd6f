/*
 * Rebuilds the shared MyApp.itemsPrimary list in the background. It reads every row of the local
 * product table and pairs each row with supply counts from OrderOperate.countDailySupply, keyed by
 * product name. It then posts 310 to the manager's handler when any product was loaded, or 311
 * when none were or anything threw.
 */
package com.pelnetec.takeaway;

import android.database.Cursor;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.ProductAdapter;

import java.util.Map;

class SupplyLoadThread extends Thread {

	final CFSupplyManager manager;
	
	SupplyLoadThread(CFSupplyManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		try {
			// Cleared up front, so the shared list is empty or partly filled until one of the
			// messages is posted.
			MyApp.itemsPrimary.clear();
			Map<String,Integer> records = OrderOperate.countDailySupply(manager.context);
			ProductAdapter pa = new ProductAdapter(manager.context);
			pa.open();
			Cursor cursor = pa.queryAll();
			Detail detail;
			if(cursor!=null && cursor.moveToFirst()){
				do {
					// Two counts come from the map: the plain name key and "totalsupply_"+name. A
					// null map or a missing key gives 0, so a map holding only {"Rice":3} yields 3
					// and 0 for Rice.
					detail = new Detail(
							cursor.getInt(cursor.getColumnIndex("cf_id")),
							cursor.getString(cursor.getColumnIndex("cf_name")),
							cursor.getInt(cursor.getColumnIndex("cf_price")),
							(records!=null&&records.containsKey(cursor.getString(cursor.getColumnIndex("cf_name")))) ? records.get(cursor.getString(cursor.getColumnIndex("cf_name"))) : 0,
							(records!=null&&records.containsKey("totalsupply_"+cursor.getString(cursor.getColumnIndex("cf_name")))) ? records.get("totalsupply_"+cursor.getString(cursor.getColumnIndex("cf_name"))):0
							,cursor.getString(cursor.getColumnIndex("cf_sort")));
					MyApp.itemsPrimary.add(detail);
				} while (cursor.moveToNext());
			}
			pa.close();
			if(cursor!=null)cursor.close();
			if(MyApp.itemsPrimary.size() > 0){
				manager.handler.obtainMessage(310).sendToTarget();
			}
			else manager.handler.obtainMessage(311).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			manager.handler.obtainMessage(311).sendToTarget();
		}
	}
}
