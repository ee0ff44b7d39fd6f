/*
 * Dialog button handler that dismisses the dialog, then acts on the code it was built with. Codes
 * 3 and 6 finish the activity. Codes 7 and 8 first open the date or wireless settings screen and
 * then finish. Code 11 marks today as a rest day, 14 clears supply, and 17 and 18 switch the
 * auto-phone service on or off. Code 5 and any unlisted code only dismiss.
 */
package com.pelnetec.suanllbz.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * dialog关闭事件
 */
class DialogResultListener implements DialogInterface.OnClickListener {
	final BusinessFragment mainActivity;

	private final int actionCode;
	private final Context context;

	DialogResultListener(BusinessFragment mainActivity, int actionCode,
			android.content.Context context) {
        this.mainActivity=mainActivity;
		this.actionCode = actionCode;
		// This context serves the send-mode lookup and the toast; finishing the activity and
		// starting settings go through mainActivity instead.
		this.context = context;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		dialog.dismiss();

		if (actionCode == 3) {// 软件不正确
			((Activity) mainActivity.context).finish();
		} else if (actionCode == 5) {// 已经超过有效期

		} else if (actionCode == 6) {// 订单有问题
			((Activity) mainActivity.context).finish();
		} else if (actionCode == 7) {// 时间需要调整
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_DATE_SETTINGS);
			mainActivity.startActivity(intent);// 进入系统设置界面
			((Activity) mainActivity.context).finish();
		} else if (actionCode == 8) {// 进入无线网络设置
			mainActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			((Activity) mainActivity.context).finish();
		} else if (actionCode == 11) {// 设置今天休息日
			// The rest-day flag is kept per day under isRestDay plus today's yyyyMMdd from the
			// device clock. It is written only when isNetDB is false.
			if (mainActivity.prefs.getBoolean("isNetDB", false) == false) {
				mainActivity.prefs
						.edit()
						.putBoolean(
								"isRestDay"
										+ new SimpleDateFormat("yyyyMMdd")
												.format(new Date()), true)
						.commit();

				// The toast is shown only in send mode 3; in other modes the flag is still saved.
				if (OrderOperate.getSendMode(context) == 3) {
					Toast.makeText(context, "您已成功将今天设为休息日。当设置供应量后，则自动取消休息",
							Toast.LENGTH_LONG).show();
				}

			}
		} else if (actionCode == 14) {// 清空供应量
			// Unlike the rest-day branch, clearing needs isNetDB to be true; otherwise confirming
			// does nothing.
			if (mainActivity.prefs.getBoolean("isNetDB", false) == true) {
				mainActivity.clearSupply();

			}

		} else if (actionCode == 17) {// 开启服务
			// A failure while switching is printed and swallowed, so the user sees only the dialog
			// closing.
			try {
				BusinessFragment.switchAutoPhone(mainActivity, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (actionCode == 18) {// 停止服务
			try {
				BusinessFragment.switchAutoPhone(mainActivity, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
