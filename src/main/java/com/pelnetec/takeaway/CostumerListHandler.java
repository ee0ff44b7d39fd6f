package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Contact;

/**
 * Main-thread handler for CFCostumerList. 1 shows the loaded customers, 2 reports no data, 3 shows
 * the total spend (arg1) of the customer at pendingPosition, 4 reports a failed query. Each first
 * hides the progress dialog.
 */
class CostumerListHandler extends Handler {

	final CFCostumerList c;

	CostumerListHandler(CFCostumerList c) {
		this.c = c;
	}

	public void handleMessage(Message msg) {
		if (c.progressDialog != null && c.progressDialog.isShowing()) {
			c.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 1:
				c.showCustomers();
				break;
			case 2:
				Toast.makeText(c.context, "没有数据", 1).show();
				break;
			case 3:
				Contact old = c.customers.get(c.pendingPosition);
				c.customers.set(c.pendingPosition, new Contact(old.getTel(), old.getAddress(), msg.arg1));
				c.adapter.notifyDataSetChanged();
				Toast.makeText(c.context, "累计消费金额" + msg.arg1 + "元", 1).show();
				break;
			case 4:
				Toast.makeText(c.context, "未成功!", 1).show();
				break;
			default:
				break;
		}
	}
}
