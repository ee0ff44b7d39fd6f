/*
 * For message codes 1 and 2, hides DetailActivity's progress dialog if it is showing, then hands
 * every message to the base Handler.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler{

	final DetailActivity activity;

	DetailHandler(DetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// On an interrupted thread the dialog step is skipped, but the message still reaches
		// super.handleMessage.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:// 获取
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				break;
			case 2:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
