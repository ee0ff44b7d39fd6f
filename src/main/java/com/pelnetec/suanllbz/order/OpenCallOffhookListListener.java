/*
 * Click handler that opens CFCallOffhookList. Unlike the complaint, customer and supply openers,
 * it does not call checkServiceSettings first.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFCallOffhookList;

/**
 * 打开 来电列表界面
 */
class OpenCallOffhookListListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenCallOffhookListListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mainActivity.context, CFCallOffhookList.class);
		mainActivity.startActivity(intent);

	}

}
