/*
 * Click listener for BusinessFragment that opens SetNetPopupWindow over the clicked view.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SetNetPopupWindow;

class OpenNetSettingListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenNetSettingListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		// When checkServiceSettings() returns false, the click has no effect.
		if(mainActivity.checkServiceSettings()) {
			// Opens SetNetPopupWindow with an empty third argument, centred, and only after the
			// settings check.
			SetNetPopupWindow spw = new SetNetPopupWindow(mainActivity.context,
				v, "");

			spw.showAtLocation(v, Gravity.CENTER, 0, 0);
		}

	}

}
