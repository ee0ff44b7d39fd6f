/*
 * Turns result codes sent to a CFTouSuList into UI feedback on the handler's thread. Each handled
 * code first hides the list's progress dialog if it is showing. Code 1 then renders the loaded
 * complaints, 2 reports no data, and 338 and 339 show short result toasts; other codes are
 * ignored.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ComplaintHandler extends Handler{

	final CFTouSuList list;

	ComplaintHandler(CFTouSuList list) {
		this.list = list;
	}

	public void handleMessage(Message msg) {
		// A message arriving on an interrupted thread is dropped without touching the dialog or
		// the list.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
	
		switch (msg.what) {
			case 1:// 成功
				if (list.progressDialog != null && list.progressDialog.isShowing()) {
					list.progressDialog.dismiss();
				}
				list.showComplaints();
				Log.i("MSG_GETORDER_SUCCESS", "");
				break;
			case 2:
				if (list.progressDialog != null && list.progressDialog.isShowing()) {
					list.progressDialog.dismiss();
				}
				Toast.makeText(list.context, "没有数据", Toast.LENGTH_LONG).show();
				break;
			case 338:
				if (list.progressDialog != null && list.progressDialog.isShowing()) {
					list.progressDialog.dismiss();
				}
				Toast.makeText(list.context, "ok", Toast.LENGTH_LONG).show();
				break;
			case 339:
				if (list.progressDialog != null && list.progressDialog.isShowing()) {
					list.progressDialog.dismiss();
				}
				Toast.makeText(list.context, "no ok", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}


  
}
