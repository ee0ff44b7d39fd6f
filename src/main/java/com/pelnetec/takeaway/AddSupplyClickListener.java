package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class AddSupplyClickListener implements View.OnClickListener {

	final CFSupplyManager.SupplyAdapter c;
	private final int position;

	AddSupplyClickListener(CFSupplyManager.SupplyAdapter c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	public void onClick(View v) {
		// The selected row position is stored in app.pageWidth, and the dismiss listener reads it
		// back from there.
		c.owner.app.pageWidth = position;
		SettingPopupWindow settingPopupWindow = new SettingPopupWindow(c.owner, v, 9);
		settingPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		settingPopupWindow.setOnDismissListener(new PopupDismissListener(this));
	}
}
