/*
 * Shows the promotion saved by PromotionHandler as a toast with name, price, count and days left,
 * while its stored due date is still in the future. Otherwise it reports that none is set or it
 * has ended.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class ShowPromotionClickListener implements OnClickListener {
	final PromotionFragment promotion;

	ShowPromotionClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onClick(View v) {
		try {
			// An empty date short-circuits before parsing and gets the none-or-ended toast, while
			// a non-empty date that cannot be parsed lands in the catch. A promotion due today
			// reads as ended, because its midnight has already passed.
			if (!promotion.prefs.getString(
					"freeProductDuedate", "").equals("") && new SimpleDateFormat("yyyyMMdd").parse(
					promotion.prefs.getString(
							"freeProductDuedate", "")).getTime() > System.currentTimeMillis()) {
				// Rounds up: 30 hours left is 1.25 days, shown as 2.
				long endDays = (long) Math.ceil(((new SimpleDateFormat(
						"yyyyMMdd")
						.parse(promotion.prefs.getString(
								"freeProductDuedate", "")).getTime()) - System
						.currentTimeMillis())
						/ (24 * 60 * 60 * 1000.0));
				String feedback = "正在促销:\n"
						+ promotion.prefs.getString("freeProductName", "")
						+ ":"
						+ promotion.prefs.getInt("freeProductPrice", 0)
						+ "元:"
						+ promotion.prefs.getInt("freeProductCount", 1)
						+ "份;"
						+ "\n还有"
						+ endDays + "天结束";
				Toast.makeText(promotion.context, feedback,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(promotion.context, "未设促销或促销已经结束",
						Toast.LENGTH_LONG).show();
			}			
		} catch (ParseException e) {
			e.printStackTrace();
			Toast.makeText(promotion.context, "没有促销方案",
					Toast.LENGTH_LONG).show();
		}
	}

}
