/*
 * Turns promotion message codes into UI feedback for SetPromotionFragment, on the looper of the
 * thread that built the fragment. Every case first dismisses the fragment's shared progress dialog
 * if it is showing. Case 321 then stores the promotion in the settings file and reports its length
 * in days, 310 redraws the product info, and the others show a toast. Codes not listed, and all
 * messages while the thread is interrupted, are ignored.
 */
package com.pelnetec.suanllbz.order;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PromotionResultHandler extends Handler {

	final SetPromotionFragment owner;

	PromotionResultHandler(SetPromotionFragment owner) {
		super();
		this.owner=owner;
	}

	@Override  
	public void handleMessage(Message msg) {  
		if (!Thread.currentThread().isInterrupted()) {

			switch (msg.what) {

			case 322:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "操作不成功",
						Toast.LENGTH_LONG).show();
	
				break;

			// Needs a non-null product. Price and count parse as int: SubmitSettingListener
			// checked both before the request.
			case 321:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				// The keys freeProductName, Pid, Duedate, Price and Count hold the current
				// promotion. The toast below divides endTime - startTime by 86,400,000 ms and
				// rounds up: 60 hours, or 216,000,000 ms, is 2.5 days and shows 3.
				SharedPreferences.Editor editor = owner.prefs.edit();
				 editor.putString("freeProductName", owner.product.getLabel());
				 editor.putInt("freeProductPid", owner.product.getCode());
				 editor.putString("freeProductDuedate", owner.dueDate);
				 editor.putInt("freeProductPrice", Integer.parseInt(owner.price));
				 editor.putInt("freeProductCount", Integer.parseInt(owner.count));
				 // commit writes synchronously, so the values are saved before the toast appears.
				 editor.commit();
				 
				 
				// Remaining days of the promotion, rounded up
				Toast.makeText(owner.context, "设置成功,促销将在"
						+ (long) Math.ceil((owner.endTime - owner.startTime)/(double)(1000 * 3600 * 24)) + "天后结束", Toast.LENGTH_LONG)
						.show();
				break;

			case 310:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}

				// refreshProductInfo does nothing when product is null.
				owner.refreshProductInfo();
				break;

			case 311:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "没有数据", Toast.LENGTH_LONG).show();

				break;
		

			case 6:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "群发不成功", Toast.LENGTH_LONG).show();

				break;
			case 7:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "没有需回复的信息",
						Toast.LENGTH_LONG).show();

				break;

			case 5:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				// The promotion fragment's own counter, which starts at 0.
				Toast.makeText(owner.context, "群发成功,发出了" + owner.sentCount + "条短信",
						Toast.LENGTH_LONG).show();

				break;
			case 8:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "自用代码不发送",
						Toast.LENGTH_LONG).show();

				break;



			}
		}
	}
	

}
