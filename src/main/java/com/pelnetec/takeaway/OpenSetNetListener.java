package com.pelnetec.takeaway;

import android.view.View;

class OpenSetNetListener implements View.OnClickListener {
	OpenSetNetListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		// 17 is Gravity.CENTER, so SetNetPopupWindow opens centred on the window.
		SetNetPopupWindow ppw = new SetNetPopupWindow(activity, v, "");
		ppw.showAtLocation(v, 17, 0, 0);
	}
}
