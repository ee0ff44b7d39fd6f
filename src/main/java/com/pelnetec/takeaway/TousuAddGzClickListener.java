/*
 * Adds the clicked complaint's phone number to the local phone table through PhoneAdapter. The row
 * gets the fixed values 9 and 1, the current time in milliseconds and today's date as yyyyMMdd,
 * e.g. 20130102. A success toast follows.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.PhoneAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

class TousuAddGzClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;

	TousuAddGzClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		try{
			PhoneAdapter pa = new PhoneAdapter(adapter.context);
			pa.open();
			pa.insert(
					adapter.complaints.get(position).getPhone(), 
					9, 1,System.currentTimeMillis(), 
					new SimpleDateFormat("yyyyMMdd").format(new Date()));
			pa.close();
			Toast.makeText(adapter.context, "添加关注成功", Toast.LENGTH_LONG).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
