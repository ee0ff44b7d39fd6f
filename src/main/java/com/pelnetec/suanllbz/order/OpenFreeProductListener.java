/*
 * Click listener for BusinessFragment that opens FreeActionPopup anchored on the clicked view.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.FreeActionPopup;

/**
 * 打开设置POPUP事件
 */
class OpenFreeProductListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenFreeProductListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		// When checkServiceSettings() returns false, the click opens nothing.
		if (mainActivity.checkServiceSettings()) {
			// Opens FreeActionPopup in mode 8, centred with no offset, and only when the settings
			// check passes.
			FreeActionPopup spw = new FreeActionPopup(mainActivity.context,v, 8);

			spw.showAtLocation(v, Gravity.CENTER, 0, 0);
		}

	}

}
