/*
 * Reacts on the handler's thread to result codes sent for PromotionFragment, reading and writing
 * that fragment's fields. Each handled code first closes the progress dialog if it is showing. It
 * then either saves the confirmed promotion to preferences, installs the loaded product list, or
 * only shows a toast; unknown codes do nothing.
 */
package com.pelnetec.suanllbz.order;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.takeaway.MyApp;

class PromotionHandler extends Handler {
	final PromotionFragment promotion;

	PromotionHandler(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped while the handling thread is flagged as interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			// operation
			case 321:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				// ShowPromotionClickListener reads these keys back; commit writes them
				// synchronously before the toast appears.
				SharedPreferences.Editor prefsEditor = promotion.prefs.edit();
				prefsEditor.putString("freeProductName",
						promotion.products.get(promotion.selectedIndex)
								.getLabel());
				prefsEditor.putInt("freeProductPid",
						promotion.products.get(promotion.selectedIndex)
								.getCode());
				prefsEditor.putString("freeProductDuedate",
						promotion.dueDate);
				// Price and count parse as int: ConfirmClickListener checked both before the
				// request.
				prefsEditor.putInt("freeProductPrice",
						Integer.parseInt(promotion.price));
				prefsEditor.putInt("freeProductCount",
						Integer.parseInt(promotion.count));
				prefsEditor.commit();
				// Days left round up. With dueDateMillis at local midnight of the due day and
				// startTime 36 hours earlier, 1.5 days shows as 2; the double cast keeps the
				// division fractional.
				Toast.makeText(
						promotion.context,
						"设置成功,促销将在"
								+ (long) Math.ceil(((double) promotion.dueDateMillis - promotion.startTime)
										/ (24 * 60 * 60 * 1000))
								+ "天后结束", Toast.LENGTH_LONG).show();
				break;
			case 322:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				Toast.makeText(promotion.context, "操作不成功",
						Toast.LENGTH_LONG).show();
				break;
			// get products
			case 310:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				// Takes MyApp.itemsPrimary by reference; setupProductList then binds it if it is
				// non-empty.
				promotion.products = MyApp.itemsPrimary;
				promotion.setupProductList();
				break;
			case 311:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				Toast.makeText(promotion.context, "没有数据",
						Toast.LENGTH_LONG).show();
				break;
			// notice the customer
			case 5:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				// sentCount is read from the fragment as it stands when this message is handled.
				Toast.makeText(promotion.context,
						"群发成功,发出了" + promotion.sentCount + "条短信",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				Toast.makeText(promotion.context, "群发不成功",
						Toast.LENGTH_LONG).show();
				break;
			case 7:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				Toast.makeText(promotion.context, "没有需回复的信息",
						Toast.LENGTH_LONG).show();
				break;
			case 8:
				if (promotion.progressDialog != null
						&& promotion.progressDialog.isShowing()) {
					promotion.progressDialog.dismiss();
				}
				Toast.makeText(promotion.context, "自用代码不发送",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
