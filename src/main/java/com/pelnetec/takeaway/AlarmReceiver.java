/*
 * Receiver that logs the broadcast's action and hands the rest of the work to a StartActionThread
 * built on this receiver.
 */
package com.pelnetec.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts SMSService again on the keep-alive alarm of MySupportService and after boot.
 */
public class AlarmReceiver extends BroadcastReceiver {
	static String TAG = "AlarmReceiver";
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "" + intent.getAction());
		// Stored so that StartActionThread can reach the Context through this receiver after
		// onReceive returns.
		this.context = context;
		new StartActionThread(this).start();
	}
}
