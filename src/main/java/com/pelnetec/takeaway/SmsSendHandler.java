/*
 * Handles result codes on FreeActionPopup's handler for a send run (counted in owner.sentCount),
 * product loading and promotion saving. Every case first closes the progress dialog, then shows a
 * toast or updates the popup. Unlisted codes do nothing.
 */
package com.pelnetec.takeaway;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SmsSendHandler extends Handler {
	final FreeActionPopup owner;
	
	SmsSendHandler(FreeActionPopup owner) { this.owner=owner; }

	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 311:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();
				Toast.makeText(owner.context, "没有数据", Toast.LENGTH_LONG).show();
				break;
			case 7:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();				
				Toast.makeText(owner.context, "没有需回复的信息", Toast.LENGTH_LONG).show();
				break;
			case 8:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();				
				Toast.makeText(owner.context, "自用代码不发送", Toast.LENGTH_LONG).show();
				break;
			case 5:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();				
				// owner.sentCount must be set before code 5 is posted, since it is read here.
				Toast.makeText(owner.context, "群发成功,发出了"+owner.sentCount+"条短信", Toast.LENGTH_LONG).show();
				break;
			case 6:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();				
				Toast.makeText(owner.context, "群发不成功", Toast.LENGTH_LONG).show();
				break;
			case 310:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();
				// Assigns the shared MyApp.itemsPrimary list itself, not a copy, then rebinds the
				// product list.
				owner.products = MyApp.itemsPrimary;
				owner.bindProductList();
				break;
			case 321:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();
				// Code 321 stores the values FreeSaleSaveClickListener left on the owner under the
				// freeProduct keys that FreeSaleStatusClickListener reads back.
				SharedPreferences.Editor editor = owner.prefs.edit();
				editor.putString("freeProductName", owner.products.get(owner.selectedIndex).getLabel());
				editor.putInt("freeProductPid", owner.products.get(owner.selectedIndex).getCode());
				editor.putString("freeProductDuedate", owner.dateText);
				// priceText and countText already passed parseInt before the save was sent, so
				// these parses succeed.
				editor.putInt("freeProductPrice", Integer.parseInt(owner.priceText));
				editor.putInt("freeProductCount", Integer.parseInt(owner.countText));
				editor.commit();
				// Days left round up from when the save began: a dueTime 36 hours after startTime
				// gives ceil(1.5) = 2.
				long days = (long) Math.ceil(((double) owner.dueTime - owner.startTime)/86400000);
				Toast.makeText(owner.context, "设置成功,促销将在"+days+"天后结束", Toast.LENGTH_LONG).show();
				owner.dismiss();
				break;
			case 322:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
             		owner.progressDialog.dismiss();
				Toast.makeText(owner.context, "操作不成功", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
