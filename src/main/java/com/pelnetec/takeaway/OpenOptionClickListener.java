/*
 * Opens a SettingPopupWindow with argument 13, built from the owner's context and anchorView and
 * centred over that anchor view.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

class OpenOptionClickListener implements OnClickListener {
	final FreeActionPopup owner;

	OpenOptionClickListener(FreeActionPopup owner) { this.owner=owner; }

	public void onClick(View v) {
		SettingPopupWindow menuPopupWindow = new SettingPopupWindow(owner.context, owner.anchorView, 13);
	    	menuPopupWindow.showAtLocation(owner.anchorView, Gravity.CENTER, 0, 0);
	}
}
