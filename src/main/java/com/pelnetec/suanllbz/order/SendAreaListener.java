/*
 * Once checkSettings(0) passes, shows a SettingPopupWindow built with the tapped view and 8,
 * centred on the screen.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

class SendAreaListener implements View.OnClickListener{
		final CfMainFragment r;
		SendAreaListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			if (r.checkSettings(0)) {
				SettingPopupWindow popupWindow = new SettingPopupWindow(r.context,
						v, 8);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}
