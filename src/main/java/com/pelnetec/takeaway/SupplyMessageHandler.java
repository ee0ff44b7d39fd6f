/*
 * Handler on the supply screen that maps result codes to UI steps. Code 10 chains into
 * refreshProducts with the manager's handler, so an upload success from UploadSupplyThread leads
 * on to a product refresh; 8 and 310 reload or bind the list, while 9, 11 and 311 show a toast.
 * All cases except 10 close the progress dialog if it is showing.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

class SupplyMessageHandler extends Handler {
	SupplyMessageHandler(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void handleMessage(Message msg) {
		// Messages arriving on an interrupted thread are dropped.
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what) {

		case 8:
			manager.supplyAdapter.refresh();
			if ((manager.progressDialog != null)
					&& (manager.progressDialog.isShowing()))
				manager.progressDialog.dismiss();
			break;

		case 9:
			Toast.makeText(manager.getApplicationContext(), "未成功!",
					Toast.LENGTH_LONG).show();
			if ((manager.progressDialog != null)
					&& (manager.progressDialog.isShowing()))
				manager.progressDialog.dismiss();
			break;

		case 10:
			OrderOperations.refreshProducts(manager.context, manager.handler);
			break;

		case 11:
			Toast.makeText(manager.getApplicationContext(), "未成功!",
					Toast.LENGTH_LONG).show();
			if ((manager.progressDialog != null)
					&& (manager.progressDialog.isShowing()))
				manager.progressDialog.dismiss();
			break;

		case 310:
			manager.bindAdapter();
			if ((manager.progressDialog != null)
					&& (manager.progressDialog.isShowing()))
				manager.progressDialog.dismiss();
			break;

		case 311:
			Toast.makeText(manager.context, "没有数据!", Toast.LENGTH_SHORT)
					.show();
			if ((manager.progressDialog != null)
					&& (manager.progressDialog.isShowing()))
				manager.progressDialog.dismiss();
		}
	}
}
