/*
 * Click handler that opens CFCostumerList through the fragment, but only when checkServiceSettings
 * returns true.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFCostumerList;

/**
 * 打开 顾客列表界面
 */

class OpenCustomerListListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenCustomerListListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {

		// When the check returns false, this listener does nothing further.
		if (mainActivity.checkServiceSettings()) {
			Intent intent = new Intent();
			intent.setClass(mainActivity.context, CFCostumerList.class);
			mainActivity.startActivity(intent);
		}
	}

}
