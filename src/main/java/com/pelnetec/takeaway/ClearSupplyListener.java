/*
 * Button handler that asks the main activity for its clear-supply confirmation dialog, with action
 * code 14.
 */
package com.pelnetec.takeaway;

import android.view.View;

class ClearSupplyListener implements View.OnClickListener {
	ClearSupplyListener(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void onClick(View v) {
		activity.showDialog(activity.context, "确定清空供应量吗？", 14);
	}
}
