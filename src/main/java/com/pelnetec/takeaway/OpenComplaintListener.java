/*
 * Button handler that opens the CFTouSuList screen from the main activity through an explicit
 * intent.
 */
package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

class OpenComplaintListener implements View.OnClickListener {
	OpenComplaintListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), CFTouSuList.class);
		activity.startActivity(intent);
	}
}
