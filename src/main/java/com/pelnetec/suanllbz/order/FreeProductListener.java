/*
 * Once checkSettings(0) confirms phone and name are stored, shows a FreeActionPopup built with the
 * tapped view and 8, centred on the screen.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.FreeActionPopup;

class FreeProductListener implements View.OnClickListener {
		final CfMainFragment r;
		FreeProductListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			if (r.checkSettings(0)) {
				FreeActionPopup popupWindow = new FreeActionPopup(r.context,
						v, 8);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}

		}
	}
