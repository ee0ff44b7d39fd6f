/*
 * Button handler that opens the SettingPopupWindow with code 8, centred; RestDayListener opens the
 * same popup with 18.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class ShowSettingListener implements View.OnClickListener {
	ShowSettingListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		SettingPopupWindow settings = new SettingPopupWindow(activity, v, 8);
		settings.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
