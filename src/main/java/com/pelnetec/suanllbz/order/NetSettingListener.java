/*
 * Once phone and name are stored, opens a SetNetPopupWindow centred on the screen, passing the
 * tapped view and an empty string.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SetNetPopupWindow;

class NetSettingListener implements View.OnClickListener {
		final CfMainFragment r;
		NetSettingListener(CfMainFragment rr){this.r= rr;}

		public void onClick(View v) {
			if (r.checkSettings(0)) {
				SetNetPopupWindow popupWindow = new SetNetPopupWindow(r.context,
						v,"");
				popupWindow.showAtLocation(v,
						Gravity.CENTER, 0, 0);

			}
		
		}
	}
