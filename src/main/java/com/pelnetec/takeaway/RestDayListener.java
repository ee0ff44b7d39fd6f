/*
 * Button handler for setting a rest day that checks two blockers in order and toasts the first
 * that applies: unlimited supply is on, or a supply was already entered today. Only when neither
 * holds does the settings popup open with code 18.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;

class RestDayListener implements View.OnClickListener {
	RestDayListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.prefs.getBoolean("isUnlimitSupply", false)) {
			Toast.makeText(
					activity.context,
					"您好!请先取消不限量供应,再设置休息日,谢谢!",
					Toast.LENGTH_LONG).show();
		} else if (OrderOperate.hasSupplyToday(activity.context)) {
			Toast.makeText(
					activity.context,
					"您好!您今天已输入过供应量,不能再设置休息日.您可以考虑将供应量设为0来替代.谢谢!",
					Toast.LENGTH_LONG).show();
		} else {
			SettingPopupWindow settings = new SettingPopupWindow(
					activity, v, 18);
			settings.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
}
