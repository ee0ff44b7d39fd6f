/*
 * Validates FreeActionPopup's promotion form and submits it through OrderOperations.savePromotion.
 * It copies the inputs into the owner's dateText, priceText, countText, dueTime and startTime
 * fields, which SmsSendHandler reads when the save result arrives.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

class FreeSaleSaveClickListener implements OnClickListener {
	final FreeActionPopup owner;

	FreeSaleSaveClickListener(FreeActionPopup owner) { this.owner=owner; }

	public void onClick(View v) {
        // Empty fields and the placeholder hint texts both count as unfilled.
        if (owner.dueDateInput.getText().toString().equals("") || owner.dueDateInput.getText().toString().equals("填写截止日期,如:20130102") || owner.priceInput.getText().toString().equals("") || owner.priceInput.getText().toString().equals("填写促销价格,如:0")) {
       		Toast.makeText(owner.context, "请正确填写", Toast.LENGTH_SHORT).show();
		} else {
			try {
				owner.dateText = owner.dueDateInput.getText().toString();
				owner.priceText = owner.priceInput.getText().toString();
				owner.countText = owner.countInput.getText().toString();
				// An empty count defaults to "1".
				if (owner.countText==null || owner.countText.equals("")) {
					owner.countText = "1";
				}
				// Requires exactly eight digits. Because setLenient(false) is set, a value such as
				// 20130230 passes this check but makes parse throw, which lands in the catch
				// below.
				if (Pattern.matches("\\d+",owner.dateText) && owner.dateText.length()==8) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					format.setLenient(false);
					owner.dueTime = (format.parse(owner.dateText).getTime());
					// Parsed only to validate: a price or count such as "1.5" throws
					// NumberFormatException and shows the failure toast instead of saving.
					Integer.parseInt(owner.priceText);
					Integer.parseInt(owner.countText);
					owner.startTime = System.currentTimeMillis();
					owner.showProgress("请稍等...");
					OrderOperations.savePromotion(owner.context, owner.handler, String.valueOf(owner.products.get(owner.selectedIndex).getCode()),owner.products.get(owner.selectedIndex).getLabel(), owner.priceText, owner.dateText, owner.countText);
      			} else {
					Toast.makeText(owner.context, "截止日期不正确", Toast.LENGTH_LONG).show();
				}
			} 
			catch (Exception e) {
				e.printStackTrace();				
				Toast.makeText(owner.context, "设置不成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
