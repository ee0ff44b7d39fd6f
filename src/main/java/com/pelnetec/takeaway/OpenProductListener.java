/*
 * Button handler that opens the ProductManager screen from the main activity through an explicit
 * intent.
 */
package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

class OpenProductListener implements View.OnClickListener {
	OpenProductListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ProductManager.class);
		activity.startActivity(intent);
	}
}
