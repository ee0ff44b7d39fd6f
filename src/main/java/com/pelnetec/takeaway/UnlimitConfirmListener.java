/*
 * Confirm handler that flips the stored isUnlimitSupply flag, written synchronously with commit,
 * then calls updateUnlimitState and loadSupplies so both read the new value.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

class UnlimitConfirmListener implements DialogInterface.OnClickListener {
	UnlimitConfirmListener(CFSupplyManager manager) {
		this.manager = manager;
	}

	final CFSupplyManager manager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (manager.prefs.getBoolean("isUnlimitSupply", false))
			manager.prefs.edit().putBoolean("isUnlimitSupply", false)
					.commit();
		else {
			manager.prefs.edit().putBoolean("isUnlimitSupply", true)
					.commit();
		}
		manager.updateUnlimitState();
		manager.loadSupplies();
	}
}
