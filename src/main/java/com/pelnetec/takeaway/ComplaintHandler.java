package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Main-thread handler for CFTouSuList. 1 shows the loaded complaints, 2 reports no data, and 338
 * or 339 report a result. Each of these first hides the progress dialog if it is showing.
 */
class ComplaintHandler extends Handler{

	final CFTouSuList c;

	ComplaintHandler(CFTouSuList c) {
		this.c = c;
	}

	public void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
	
		switch (msg.what) {
			case 1:// 成功
				if (c.progressDialog != null && c.progressDialog.isShowing()) {
					c.progressDialog.dismiss();
				}
				c.showComplaints();
				Log.i("MSG_GETORDER_SUCCESS", "");
				break;
			case 2:
				if (c.progressDialog != null && c.progressDialog.isShowing()) {
					c.progressDialog.dismiss();
				}
				// A duration of 1 is Toast.LENGTH_LONG.
				Toast.makeText(c.context, "没有数据", 1).show();
				break;
			case 338:
				if (c.progressDialog != null && c.progressDialog.isShowing()) {
					c.progressDialog.dismiss();
				}
				Toast.makeText(c.context, "ok", 1).show();
				break;
			case 339:
				if (c.progressDialog != null && c.progressDialog.isShowing()) {
					c.progressDialog.dismiss();
				}
				Toast.makeText(c.context, "no ok", 1).show();
				break;
			default:
				break;
		}
	}


  
}
