/*
 * Click listener for BusinessFragment that opens SettingPopupWindow anchored on the clicked view.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

/**
 * OpenFreeProductListener also uses mode 8, but it passes it to FreeActionPopup, not to
 * SettingPopupWindow.
 */
class OpenSendAreaListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenSendAreaListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		if(mainActivity.checkServiceSettings()) {
			// Opens SettingPopupWindow in mode 8, centred on screen with no
			// offset, and only after the settings check.
			SettingPopupWindow spw = new SettingPopupWindow(mainActivity.context, v, 8);
			spw.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

}
