package com.pelnetec.suanllbz.order;

import android.util.Log;
import android.widget.PopupWindow;

class AssignTaskDismissListener implements PopupWindow.OnDismissListener {
	final AddSenderClickListener owner;

	AssignTaskDismissListener(AddSenderClickListener parent) {
		this.owner = parent;
	}

	@Override
	public void onDismiss() {
		Log.i("AssignTaskPopupWindow", "onDismiss");
		// Rebuilds the sender views on AddSenderClickListener's owner every time the popup is dismissed.
		this.owner.r.buildSenderViews();
	}
}
