/*
 * Dialog button handler whose only action is dismissing the dialog it was clicked in, leaving the
 * complaint list untouched.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

class ComplaintCancelListener implements DialogInterface.OnClickListener {

	final CFTouSuList list;

	ComplaintCancelListener(CFTouSuList list) {
		super();
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
