package com.pelnetec.takeaway;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final AddSupplyClickListener parentListener;

	PopupDismissListener(AddSupplyClickListener l) {
		super();
		parentListener = l;
	}

	public void onDismiss() {
		if (parentListener.c.owner.app.pageHeight != 0) {// 没有输入就不要保存
			// With isNetDB off, the amount in app.pageHeight is saved locally with code and label.
			// Otherwise only the code and amount are uploaded.
			if (!parentListener.c.owner.prefs.getBoolean("isNetDB", false))
				parentListener.c.owner.saveSupply(MyApp.itemsPrimary.get(parentListener.c.owner.app.pageWidth).getCode(),
						MyApp.itemsPrimary.get(parentListener.c.owner.app.pageWidth).getLabel(), parentListener.c.owner.app.pageHeight);
			else
				parentListener.c.owner.uploadSupply(MyApp.itemsPrimary.get(parentListener.c.owner.app.pageWidth).getCode(),
						parentListener.c.owner.app.pageHeight);
		}
		// Runs whether or not anything was saved.
		parentListener.c.owner.updateUnlimitState();
	}
}
