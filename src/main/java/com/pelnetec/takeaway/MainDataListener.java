/*
 * Receives the result of the data request. On code 100 it stores the VersionInfo on MainActivity
 * and marks the data as loaded. Unless the close flag is set, it also saves the app phone and URL
 * sign into owner.prefs. Every result code, success or not, is then forwarded to owner.handler.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.util.Log;

import com.pelnetec.callmanager.model.VersionInfo;
import com.pelnetec.suanllbz.network2.ResultListener;

class MainDataListener implements ResultListener {
	final MainActivity owner;

	MainDataListener(MainActivity owner) { this.owner=owner; }

	@Override
	public void onResult(int requestId, int code, Object data) {
		if (code == 100) {
			try {
				owner.versionInfo = (VersionInfo) data;
				owner.dataLoaded = true;
				// an amount of 1 closes the app
				if (owner.versionInfo.getClose()==1) {
					((Activity)owner.context).finish();
				} else {
					Log.i("MainActivity", "appmodel="+owner.versionInfo.getUrlSign()+"_"+owner.versionInfo.getAppTel());
					owner.prefs.edit().putString("app_tel", owner.versionInfo.getAppTel()).putString("url_sign", owner.versionInfo.getUrlSign()).commit();
				}
			} catch (Exception e) {}
		}
		owner.handler.obtainMessage(code).sendToTarget();
	}
}
