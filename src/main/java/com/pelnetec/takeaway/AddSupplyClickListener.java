package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

class AddSupplyClickListener implements View.OnClickListener {

	final CFSupplyManager.SupplyAdapter adapter;
	private final int position;

	AddSupplyClickListener(CFSupplyManager.SupplyAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		// The selected row position is stored in app.supplyPosition, and the dismiss listener reads it
		// back from there.
		adapter.owner.app.supplyPosition = position;
		SettingPopupWindow settingPopupWindow = new SettingPopupWindow(adapter.owner, v, 9);
		settingPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		settingPopupWindow.setOnDismissListener(new PopupDismissListener(this));
	}
}
