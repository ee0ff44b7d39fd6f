/*
 * Close button of a FreeActionPopup; a click dismisses the popup it was built with.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

class FreeActionCloseListener implements OnClickListener {
	final FreeActionPopup owner;

	FreeActionCloseListener(FreeActionPopup owner) { this.owner=owner; }

	public void onClick(View v) {
		owner.dismiss();
	}
}
