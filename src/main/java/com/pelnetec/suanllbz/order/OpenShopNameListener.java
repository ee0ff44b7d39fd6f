/*
 * Click listener for BusinessFragment that opens a SettingPopupWindow.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

/**
 * 设置店铺名称 popup (mode 11), centred, once checkServiceSettings() passes.
 */
class OpenShopNameListener implements View.OnClickListener {
	final BusinessFragment mainActivity;
	OpenShopNameListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}
	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			// Other listeners open the same SettingPopupWindow class with modes 8, 12 and 19. Only
			// the number passed differs.
			SettingPopupWindow spw = new SettingPopupWindow(mainActivity.context, v, 11);
			spw.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
}
