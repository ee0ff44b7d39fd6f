/*
 * The customer list's button listener; its onClick is empty, so a click changes nothing.
 */
package com.pelnetec.takeaway;

import android.view.View;

/**
 * The customer list's "send to all" button; it does nothing.
 */
class NoActionClickListener implements View.OnClickListener {

	final CFCostumerList owner;

	NoActionClickListener(CFCostumerList owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
	}
}
