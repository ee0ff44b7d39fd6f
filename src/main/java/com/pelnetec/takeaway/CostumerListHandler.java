/*
 * Brings the worker threads' results back to the main thread, where the list and its adapter may
 * be changed.
 */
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

	final CFCostumerList list;

	CostumerListHandler(CFCostumerList list) {
		this.list = list;
	}

	public void handleMessage(Message msg) {
		// Every message, including an unknown one, first ends the progress display.
		if (list.progressDialog != null && list.progressDialog.isShowing()) {
			list.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 1:
				list.showCustomers();
				break;
			case 2:
				Toast.makeText(list.context, "没有数据", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Contact old = list.customers.get(list.pendingPosition);
				// The Contact is replaced by a new one with the same phone and address and the
				// queried total, then the adapter redraws. This relies on pendingPosition still
				// naming the queried row.
				list.customers.set(list.pendingPosition, new Contact(old.getTel(), old.getAddress(), msg.arg1));
				list.adapter.notifyDataSetChanged();
				Toast.makeText(list.context, "累计消费金额" + msg.arg1 + "元", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(list.context, "未成功!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
