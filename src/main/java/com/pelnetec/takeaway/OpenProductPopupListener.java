/*
 * Button handler that builds a ProductPopupWindow for the clicked view with an empty string
 * argument and shows it centred on screen.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class OpenProductPopupListener implements View.OnClickListener {
	OpenProductPopupListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		ProductPopupWindow ppw = new ProductPopupWindow(activity, v, "");
		ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
