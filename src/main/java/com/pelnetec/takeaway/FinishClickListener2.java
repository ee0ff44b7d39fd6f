package com.pelnetec.takeaway;

import android.view.View;

/**
 * Closes the customer list.
 */
class FinishClickListener2 implements View.OnClickListener {

	final CFCostumerList owner;

	FinishClickListener2(CFCostumerList owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}
