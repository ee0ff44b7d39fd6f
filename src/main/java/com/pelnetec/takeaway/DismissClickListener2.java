package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener2 implements OnClickListener {
	final FreeActionPopup owner;

	DismissClickListener2(FreeActionPopup owner) { this.owner=owner; }

	public void onClick(View v) {
		owner.dismiss();
	}
}
