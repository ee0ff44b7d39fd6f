/*
 * Handles keys on a dialog. The first press of Back (repeat count 0) dismisses the dialog and
 * finishes the activity, unless requestCode is 15.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final Activity activity;
	private final int requestCode;

	DialogKeyListener(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			if(requestCode!=15) {
				activity.finish();
			}
		}
		// Returning false leaves the key event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}
}
