/*
 * Opens a SettingPopupWindow built with the clicked view and code 13, centred in the window, when
 * the fragment's send button is pressed.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnetec.takeaway.SettingPopupWindow;

class SendFreeClickListener implements OnClickListener {
	final PromotionFragment promotion;

	SendFreeClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onClick(View v) {
		SettingPopupWindow sendFree = new SettingPopupWindow(
				promotion.context, v,
				13);
		sendFree.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

}
