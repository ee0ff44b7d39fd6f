package com.pelnetec.suanllbz.order;

import android.view.View;

/**
 * Return button; it finishes the host activity.
 */
class ReturnClickListener2 implements View.OnClickListener {

	final PhoneSettingFragment owner;
	
	ReturnClickListener2(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.closeActivity();
	}

}
