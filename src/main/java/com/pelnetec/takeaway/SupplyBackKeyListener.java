package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SupplyBackKeyListener implements DialogInterface.OnKeyListener {
	SupplyBackKeyListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first press, not auto-repeats, closes the dialog and the
		// supply screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dialog.dismiss();
			manager.finish();
		}
		return false;
	}
}
