/*
 * Click handler that asks for confirmation with code 18, which DialogResultListener maps to
 * switching auto-phone off; unlike starting, it skips checkServiceSettings.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * 停止服务 事件响应
 */
class StopServiceClickListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	StopServiceClickListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.showAlert(mainActivity.context, "停止服务吗?\n停止后,软件将不再处理来电和短信.", 18);

	}
}
