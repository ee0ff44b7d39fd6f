/*
 * When the add-courier control of AssignTaskFragment is tapped, opens a SettingPopupWindow
 * centered over the clicked view. It then attaches an AssignTaskDismissListener built from this
 * listener, which holds the fragment in r.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.takeaway.SettingPopupWindow;

/**
 * Serves AssignTaskFragment. It opens a popup with argument 15 and passes this listener to
 * AssignTaskDismissListener.
 */
class AddSenderClickListener implements View.OnClickListener {
		
		final AssignTaskFragment r;
		AddSenderClickListener(AssignTaskFragment rr){this.r= rr;}
		@Override
		public void onClick(View v) {
			SettingPopupWindow popupWindow = new SettingPopupWindow(r.context,
					v,15);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			popupWindow.setOnDismissListener(new AssignTaskDismissListener(
					this));

		}

	}
