/*
 * Button handler that asks for confirmation with code 14, wording the question by the current
 * isUnlimitSupply flag: turning unlimited supply on when it is off, or cancelling it when it is
 * on.
 */
package com.pelnetec.takeaway;

import android.view.View;

class UnlimitSupplyListener implements View.OnClickListener {
	UnlimitSupplyListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void onClick(View v) {
		if (!manager.prefs.getBoolean("isUnlimitSupply", false)) {
			manager.showConfirmDialog(
					manager.context,
					"您需要将每日供应量设为不限量供应吗?\n(如当日有设置具体供应数量,则以设置的可供应数量为准)",
					14);
		} else {
			manager.showConfirmDialog(
					manager.context,
					"您已设置每日不限量供应,需要取消设置吗?\n(取消后,您需要每日设置具体供应数量,否则顾客无法订购)",
					14);
		}
	}
}
