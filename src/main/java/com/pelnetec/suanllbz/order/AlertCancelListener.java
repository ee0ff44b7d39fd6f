/*
 * Dialog button listener for BusinessFragment that closes the dialog whichever button was pressed.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

/**
 * dialog关闭事件
 */
class AlertCancelListener implements DialogInterface.OnClickListener {
	final BusinessFragment mainActivity;

	AlertCancelListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and takes no other action.
		dialog.dismiss();
	}
}
