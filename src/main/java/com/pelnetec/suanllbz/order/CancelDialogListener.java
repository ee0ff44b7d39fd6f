/*
 * Negative-button handler for PhoneSettingFragment's confirm dialog; it only dismisses the dialog
 * and changes nothing else.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final PhoneSettingFragment owner;

	CancelDialogListener(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
	
}
