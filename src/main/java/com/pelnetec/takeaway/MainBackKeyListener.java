/*
 * Makes the Back key on a dialog act like ExitDialogListener's button. For request code 16, it
 * finishes the activity when getForce() is 1 and otherwise calls openSFActivity.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class MainBackKeyListener implements OnKeyListener {
	final MainActivity owner;
	private final int requestCode;

	MainBackKeyListener(MainActivity owner, int requestCode) { this.owner=owner; this.requestCode=requestCode; }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so holding Back does not run it
		// again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) { 
            dialog.dismiss();
            if (requestCode == 16) {
				if (owner.versionInfo.getForce()==1) {
					owner.finish();
				} else {
					owner.openSFActivity();
				}
			}
        }
		// Returning false lets the dialog's own key handling carry on afterwards.
		return false;
	}
}
