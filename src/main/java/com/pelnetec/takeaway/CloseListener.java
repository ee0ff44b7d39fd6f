/*
 * Button handler that closes the supply screen by finishing its activity.
 */
package com.pelnetec.takeaway;

import android.view.View;

class CloseListener implements View.OnClickListener {
	CloseListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void onClick(View v) {
		manager.finish();
	}
}
