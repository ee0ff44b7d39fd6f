/*
 * Button handler that opens a FreeActionPopup with code 8 for the clicked view, shown centred on
 * screen.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class ShowMenuListener implements View.OnClickListener {
	ShowMenuListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		FreeActionPopup functions = new FreeActionPopup(activity, v, 8);
		functions.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
