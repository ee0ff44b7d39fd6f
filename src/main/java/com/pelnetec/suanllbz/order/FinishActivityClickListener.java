/*
 * Click listener that calls closeActivity() on its PhoneSettingFragment.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * Return button; it finishes the host activity.
 */
class FinishActivityClickListener implements View.OnClickListener {

	final PhoneSettingFragment owner;
	
	FinishActivityClickListener(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.closeActivity();
	}

}
