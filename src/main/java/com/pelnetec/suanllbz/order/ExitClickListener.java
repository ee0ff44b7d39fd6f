/*
 * Listener for the publish form's exit button; it stores the owning fragment, and its click
 * handler does nothing.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final PublishFragment owner;
	ExitClickListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
	}
}
