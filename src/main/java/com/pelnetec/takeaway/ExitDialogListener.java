/*
 * Dialog button handler that always dismisses the dialog. Only for request code 16, it finishes
 * MainActivity when versionInfo.getForce() is 1 and otherwise calls openSFActivity.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	private final int requestCode;

	ExitDialogListener(MainActivity owner, int requestCode) { this.owner=owner; this.requestCode=requestCode; }

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		if (requestCode == 16) {
			if (owner.versionInfo.getForce() == 1) {
				owner.finish();
			} else {
				owner.openSFActivity();
			}
		}
	}
}
