package com.pelnetec.takeaway;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final AddSupplyClickListener parentListener;

	PopupDismissListener(AddSupplyClickListener l) {
		super();
		parentListener = l;
	}

	public void onDismiss() {
		if (parentListener.adapter.owner.app.supplyAmount != 0) {// 没有输入就不要保存
			// With isNetDB off, the amount in app.supplyAmount is saved locally with code and label.
			// Otherwise only the code and amount are uploaded.
			if (!parentListener.adapter.owner.prefs.getBoolean("isNetDB", false))
				parentListener.adapter.owner.saveSupply(MyApp.itemsPrimary.get(parentListener.adapter.owner.app.supplyPosition).getCode(),
						MyApp.itemsPrimary.get(parentListener.adapter.owner.app.supplyPosition).getLabel(), parentListener.adapter.owner.app.supplyAmount);
			else
				parentListener.adapter.owner.uploadSupply(MyApp.itemsPrimary.get(parentListener.adapter.owner.app.supplyPosition).getCode(),
						parentListener.adapter.owner.app.supplyAmount);
		}
		// Runs whether or not anything was saved.
		parentListener.adapter.owner.updateUnlimitState();
	}
}
