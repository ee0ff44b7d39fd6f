/*
 * Click handler that shows a confirmation with code 14 once checkServiceSettings passes;
 * DialogResultListener treats code 14 as a supply clear.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * 清除供应量事件响应
 */
class ClearSupplyClickListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	ClearSupplyClickListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			mainActivity.showAlert(mainActivity.context, "确定清空供应量吗？", 14);
		}

	}
}
