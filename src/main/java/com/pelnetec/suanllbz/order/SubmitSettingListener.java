/*
 * Validates the promotion form of a SetPromotionFragment. When the form passes, it stores the
 * values on that fragment and sends them through OrderOperations.savePromotion with the fragment's
 * handler.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

class SubmitSettingListener implements View.OnClickListener {
		final SetPromotionFragment r;
		SubmitSettingListener(SetPromotionFragment rr){this.r= rr;}
		@Override
		public void onClick(View v) {
			// Empty fields, or text equal to the hint, are rejected before any parsing. countEdit
			// is not checked here because an empty count is later replaced with 1.
			if (r.dueDateEdit.getText().toString().equals("")
					|| r.dueDateEdit.getText().toString().equals(r.dueDateHint)
					|| r.newPriceEdit.getText().toString().equals("")
					|| r.newPriceEdit.getText().toString().equals("填写促销价格,如:0")
					) {
				Toast.makeText(r.context, "请正确填写", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					r.dueDate = r.dueDateEdit.getText().toString();
					r.price = r.newPriceEdit.getText().toString();
					r.count=r.countEdit.getText().toString();
					if(r.count==null||r.count.equals("")){
						r.count="1";
					}
					// The due date must be exactly eight digits and a real calendar day:
					// non-lenient parsing throws on a month of 13, which lands in the catch below.
					if (Pattern.matches("\\d+", r.dueDate)
							&& r.dueDate.length() == 8) {
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						df.setLenient(false);
						// endTime is the start of the due day in the device's default time zone.
						r.endTime = df.parse(r.dueDate).getTime();
						// The handler stores price and count as ints once the server has taken
						// them, so both must parse before the request goes out.
						Integer.parseInt(r.price);
						Integer.parseInt(r.count);
						
						// Progress is shown only after every parse succeeds, so a rejected form
						// never leaves a wait dialog open.
						r.startTime=System.currentTimeMillis();					
						r.showProgress("请稍等...");
						OrderOperations.savePromotion(r.context, r.handler,
								String.valueOf(r.product.getCode()), r.product.getLabel(), r.price,r.dueDate,r.count);
						
						
					} else {
						Toast.makeText(r.context, "截止日期不正确", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					// Any parse failure, of the date or of either number, shows a generic failure
					// toast and sends nothing.
					e.printStackTrace();
					Toast.makeText(r.context, "设置不成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
