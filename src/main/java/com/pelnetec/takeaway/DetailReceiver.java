/*
 * Its constructor ignores the activity it is given, and onReceive is empty.
 */
package com.pelnetec.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** DetailActivity's receiver. Nothing registers it and no broadcast is known for it. */
class DetailReceiver extends BroadcastReceiver {
	DetailReceiver(DetailActivity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
