package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * Cancel button for the complaint dialogs; it only closes the dialog.
 */
class ComplaintCancelListener implements DialogInterface.OnClickListener {

	final CFTouSuList c;

	ComplaintCancelListener(CFTouSuList c) {
		super();
		this.c = c;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
