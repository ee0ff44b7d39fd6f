/*
 * Switches the popup from its settings view to the product list: hides settingsBox and shows
 * productBox and buttonBox.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

class ShowFormClickListener implements OnClickListener {
	final FreeActionPopup owner;

	ShowFormClickListener(FreeActionPopup owner) { this.owner=owner; }

	public void onClick(View v) {
		owner.settingsBox.setVisibility(View.GONE);
		owner.productBox.setVisibility(View.VISIBLE);
		owner.buttonBox.setVisibility(View.VISIBLE);
	}
}
