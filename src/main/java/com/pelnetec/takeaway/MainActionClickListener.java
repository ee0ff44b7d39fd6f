/*
 * Calls owner.openSFActivity only after MainDataListener has set dataLoaded; before that it shows
 * a toast asking for a reload.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class MainActionClickListener implements OnClickListener {
	final MainActivity owner;

	MainActionClickListener(MainActivity owner) { this.owner=owner; }

	public void onClick(View v) {
		if (owner.dataLoaded) {
			owner.openSFActivity();
		} else {
			Toast.makeText(owner.context, "加载数据不成功请重新加载", Toast.LENGTH_LONG).show();
		}
	}
}
