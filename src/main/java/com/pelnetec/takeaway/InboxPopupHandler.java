/*
 * Handles the results that OrderOperations sends to InboxPopupWindow's handler. Every listed code
 * closes the progress dialog. Code 3 also copies resultText into resultEdit, 328 shows a failure
 * toast, and 329 shows a success toast and dismisses the popup. Unlisted codes do nothing, and
 * nothing runs when the current thread is interrupted.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class InboxPopupHandler extends Handler {
	final InboxPopupWindow owner;
	
	InboxPopupHandler(InboxPopupWindow owner) { this.owner=owner; }
	
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 3:
				if (owner.resultEdit!=null) {		         
		         	owner.resultEdit.setText(owner.resultText);
		         	owner.resultEdit.invalidate();
				}
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			case 4:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			case 5:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			case 328:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				Toast.makeText(owner.context, "不成功", Toast.LENGTH_LONG).show();
				break;
			case 329:
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				Toast.makeText(owner.context, "成功", Toast.LENGTH_LONG).show();
				// Closing the popup only on success ends the flow; after a failure it stays open
				// for another try.
				owner.dismiss();
				break;
			}
		}
	}
}
