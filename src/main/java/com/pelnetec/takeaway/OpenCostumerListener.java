/*
 * Button handler that opens the customer list screen, CFCostumerList, from the main activity
 * through an explicit intent.
 */
package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

class OpenCostumerListener implements View.OnClickListener {
	OpenCostumerListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				CFCostumerList.class);
		activity.startActivity(intent);
	}
}
