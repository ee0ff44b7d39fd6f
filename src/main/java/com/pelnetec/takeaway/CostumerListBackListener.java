/*
 * Back button of the customer list; it finishes the activity.
 */
package com.pelnetec.takeaway;

import android.view.View;

/**
 * Closes the customer list.
 */
class CostumerListBackListener implements View.OnClickListener {

	final CFCostumerList owner;

	CostumerListBackListener(CFCostumerList owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}
