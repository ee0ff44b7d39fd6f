/*
 * Shows a toast about the promotion stored in owner.prefs. It reports none or ended when
 * freeProductDuedate is empty or already past. Otherwise it shows the product name, price, count
 * and remaining days. A stored date that cannot be parsed shows the no-promotion toast.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class FreeSaleStatusClickListener implements OnClickListener {
	final FreeActionPopup owner;
	private final Context context;

	FreeSaleStatusClickListener(FreeActionPopup owner, Context context) { this.owner=owner; this.context = context; }

	public void onClick(View v) {
		try {
			if (owner.prefs.getString("freeProductDuedate", "").equals("") || 
					(new SimpleDateFormat("yyyyMMdd").parse(owner.prefs.getString("freeProductDuedate", "")).getTime())<=(System.currentTimeMillis())) {
				Toast.makeText(this.context, "未设促销或促销已经结束", Toast.LENGTH_LONG).show();
			} else {
				// The due date parses to midnight at the start of that day, and remaining days
				// round up: a due time 1.5 days (129600000 ms) away gives ceil(1.5) = 2.
				long days = (long) Math.ceil(((double) (new SimpleDateFormat("yyyyMMdd").parse(owner.prefs.getString("freeProductDuedate", "")).getTime()) - System.currentTimeMillis())/86400000);
				String msg = "正在促销:\n"+owner.prefs.getString("freeProductName", "")+":"+owner.prefs.getInt("freeProductPrice", 0)+"元:"+owner.prefs.getInt("freeProductCount", 1)+"份;\n还有"+days+"天结束";
				Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
			}
		} catch (ParseException pe) {
			pe.printStackTrace();				
			Toast.makeText(this.context, "没有促销方案", Toast.LENGTH_LONG).show();
		}
	}
}
