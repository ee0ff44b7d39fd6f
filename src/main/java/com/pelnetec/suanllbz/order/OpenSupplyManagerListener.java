/*
 * Click handler that opens CFSupplyManager through the fragment, but only when
 * checkServiceSettings returns true.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFSupplyManager;

/**
 * 打开 供应管理界面
 */
class OpenSupplyManagerListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenSupplyManagerListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		// When the check returns false, this listener does nothing further.
		if (mainActivity.checkServiceSettings()) {
			Intent intent = new Intent();
			intent.setClass(mainActivity.context, CFSupplyManager.class);
			mainActivity.startActivity(intent);
		}

	}

}
