/*
 * Click handler that runs only after checkServiceSettings passes. It refuses a rest day while
 * unlimited supply is on or once today's supply has been entered, showing a toast for each case.
 * Otherwise it shows a SettingPopupWindow centred over the clicked view.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.takeaway.SettingPopupWindow;
import com.pelnetec.suanllbz.network.OrderOperate;

/**
 * 设置休息日 事件响应
 */
class RestDaySetListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	RestDaySetListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			// Unlimited supply is tested first, so when both conditions hold only this toast
			// appears.
			if (mainActivity.prefs.getBoolean("isUnlimitSupply", false) == true) {
				Toast.makeText(mainActivity.context,
						"您好!请先取消不限量供应,再设置休息日,谢谢!", Toast.LENGTH_LONG).show();
			} else if (OrderOperate.hasSupplyToday(mainActivity.context)) {
				Toast.makeText(
						mainActivity.context,
						"您好!您今天已输入过供应量,不能再设置休息日.您可以考虑将供应量设为0来替代.谢谢!",
						Toast.LENGTH_LONG).show();
			} else {
				// The popup gets the clicked view and code 18.
				SettingPopupWindow spw = new SettingPopupWindow(mainActivity.context,v, 18);

				spw.showAtLocation(v, Gravity.CENTER, 0, 0);

			}
		}
	}
}
