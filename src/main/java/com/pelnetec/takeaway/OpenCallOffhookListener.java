/*
 * Button handler on the main activity that opens the CFCallOffhookList screen with an explicit
 * intent built on the application context.
 */
package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

class OpenCallOffhookListener implements View.OnClickListener {
	OpenCallOffhookListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				CFCallOffhookList.class);
		activity.startActivity(intent);
	}
}
