/*
 * Button handler that builds a SetNetPopupWindow anchored to the clicked view and shows it centred
 * with no offset.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class OpenSetNetListener implements View.OnClickListener {
	OpenSetNetListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		SetNetPopupWindow ppw = new SetNetPopupWindow(activity, v, "");
		ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
