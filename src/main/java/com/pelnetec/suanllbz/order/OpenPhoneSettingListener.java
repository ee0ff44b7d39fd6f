/*
 * Click listener for BusinessFragment that opens SettingPopupWindow anchored on the clicked view.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

/**
 * 打开设置弹窗 事件
 */
class OpenPhoneSettingListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenPhoneSettingListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Opens popup mode 19, centred, with no settings check beforehand.
		SettingPopupWindow spw = new SettingPopupWindow(mainActivity.context, v, 19);
		// With Gravity.CENTER, the popup is placed on the screen, not beside the view. The view
		// only supplies the window token.
		spw.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

}
