/*
 * Cancel action for the customer dialogs; onClick touches only the dialog it is handed, never the
 * list.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * Cancel button for the customer dialogs; it only closes the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final CFCostumerList list;

	DismissClickListener(CFCostumerList list) {
		this.list = list;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
