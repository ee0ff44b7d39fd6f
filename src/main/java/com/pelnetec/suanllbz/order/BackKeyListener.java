/*
 * Key listener for a dialog. On the first Back press it dismisses the dialog and finishes the
 * activity behind the fragment's context.
 */
package com.pelnetec.suanllbz.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 点退出事件
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final BusinessFragment mainActivity;

	BackKeyListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 limits this to the initial key-down, so holding the key
		// does not finish the activity again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog.dismiss();

			((Activity) mainActivity.context).finish();
		}
		// False is returned for every key, including a handled Back.
		return false;

	}
}
