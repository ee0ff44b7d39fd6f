/*
 * Dialog button handler on the supply screen that only closes the dialog it belongs to.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
