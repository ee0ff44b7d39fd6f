package com.pelnetec.takeaway;

import android.view.View;

class ShowMenuListener implements View.OnClickListener {
	ShowMenuListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		FreeActionPopup functions = new FreeActionPopup(activity, v, 8);
		// 17 is Gravity.CENTER, so the popup opens centred with no offset.
		functions.showAtLocation(v, 17, 0, 0);
	}
}
