/*
 * Reload button handler: shows the progress dialog, then calls owner.loadData to request the data
 * again.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

class MainRefreshClickListener implements OnClickListener {
	final MainActivity owner;

	MainRefreshClickListener(MainActivity owner) { this.owner=owner; }

	public void onClick(View v) {
		owner.showProgress("请稍等...");
		owner.loadData();
	}
}
