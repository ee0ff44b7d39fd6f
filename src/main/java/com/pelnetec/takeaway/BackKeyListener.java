package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	BackKeyListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first press, not auto-repeats, closes the dialog and
		// finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dialog.dismiss();
			activity.finish();
		}
		// Returning false leaves the key unconsumed.
		return false;
	}
}
