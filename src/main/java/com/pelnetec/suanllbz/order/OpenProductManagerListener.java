/*
 * Click listener for BusinessFragment that starts the ProductManager activity.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.ProductManager;

/**
 * 打开 产品管理界面 once checkServiceSettings() passes.
 */
class OpenProductManagerListener implements View.OnClickListener {
	final BusinessFragment mainActivity;
	OpenProductManagerListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}
	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			// Explicit intent naming ProductManager. It carries no extras.
			Intent intent = new Intent();
			intent.setClass(mainActivity.context, ProductManager.class);
			mainActivity.startActivity(intent);
		}
	}
}
