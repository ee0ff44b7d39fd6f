/*
 * Click listener, built with an AssignTaskFragment, whose onClick takes no action for any click.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final AssignTaskFragment owner;

	NoOpClickListener(AssignTaskFragment parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(View v) {
	}
}
