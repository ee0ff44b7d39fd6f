/*
 * Click handler that shows a confirmation with code 17 once checkServiceSettings passes;
 * DialogResultListener maps code 17 to switching auto-phone on.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * 开启服务 事件响应
 */
class StartServiceClickListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	StartServiceClickListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			mainActivity.showAlert(
					mainActivity.context,
					"开启服务吗?\n开启后,软件将依规则自动处理来电和短信.但并不影响您获悉每一个来电和短信.",
					17);
		}
	}
}
