/*
 * Uses checkSettings(2), which needs only the phone, so this popup opens before any shop name is
 * stored; it shows a SettingPopupWindow built with 11, centred.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

class NameSettingListener implements View.OnClickListener {
		final CfMainFragment r;
		NameSettingListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			if (r.checkSettings(2)) {
				SettingPopupWindow popupWindow1 = new SettingPopupWindow(
						r.context, v, 11);
				popupWindow1.showAtLocation(v, Gravity.CENTER, 0, 0);
			}

		}
	}
