/*
 * Button handler that triggers the supply manager's syncAll on every click.
 */
package com.pelnetec.takeaway;

import android.view.View;

class RefreshListener implements View.OnClickListener {
	RefreshListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void onClick(View v) {
		manager.syncAll();
	}
}
