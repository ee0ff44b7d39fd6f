/*
 * Button handler that opens the supply manager screen, CFSupplyManager, from the main activity
 * through an explicit intent.
 */
package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

class OpenSupplyListener implements View.OnClickListener {
	OpenSupplyListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				CFSupplyManager.class);
		activity.startActivity(intent);
	}
}
