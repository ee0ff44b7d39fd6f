package com.pelnetec.takeaway;

import android.view.View;

class OpenProductPopupListener implements View.OnClickListener {
	OpenProductPopupListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		// 17 is Gravity.CENTER, so ProductPopupWindow opens centred with no offset.
		ProductPopupWindow ppw = new ProductPopupWindow(activity, v, "");
		ppw.showAtLocation(v, 17, 0, 0);
	}
}
