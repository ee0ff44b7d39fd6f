/*
 * Handles result codes posted to PublishFragment.handler. Codes 3, 4, 5, 340, 341 and 199 close
 * the progress dialog, and 341 and 199 also show a failure toast. Code 100 shows a success toast
 * and starts a product-data fetch.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

class PublishHandler extends Handler {
	final PublishFragment owner;
	PublishHandler(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		// Messages are ignored once the current thread has been interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
				// Codes 3, 4, 5 and 340 only close the dialog.
				case 3:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					break;
				case 4:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					break;
				case 5:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					break;
				case 340:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					break;
				case 341:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					Toast.makeText(owner.context, "保存本地不成功", Toast.LENGTH_SHORT).show();
					break;
				// Reopens the dialog before fetchProductData starts. That call receives this same
				// handler, whose other cases close the dialog.
				case 100:
					if (owner.progressDialog == null || !owner.progressDialog.isShowing())
						owner.showProgress("请稍等...");
					Toast.makeText(owner.context, "成功", Toast.LENGTH_SHORT).show();
					OrderOperations.fetchProductData(owner.context, owner.handler);
					break;
				case 199:
					if (owner.progressDialog != null && owner.progressDialog.isShowing())
						owner.progressDialog.dismiss();
					Toast.makeText(owner.context, "不成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	}
}
