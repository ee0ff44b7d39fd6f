package com.pelnetec.takeaway;

import android.app.Activity;
import android.util.Log;

import com.pelnetec.callmanager.model.Order;
import com.pelnetec.suanllbz.network2.ResultListener;

class MainDataListener implements ResultListener {
	final MainActivity owner;

	MainDataListener(MainActivity owner) { this.owner=owner; }

	@Override
	public void onResult(int requestId, int code, Object data) {
		if (code == 100) {
			try {
				owner.versionInfo = (Order) data;
				owner.dataLoaded = true;
				// an amount of 1 closes the app
				if (owner.versionInfo.getAmount()==1) {
					((Activity)owner.context).finish();
				} else {
					Log.i("MainActivity", "appmodel="+owner.versionInfo.getRemark()+"_"+owner.versionInfo.getNote());
					owner.prefs.edit().putString("app_tel", owner.versionInfo.getNote()).putString("url_sign", owner.versionInfo.getRemark()).commit();
				}
			} catch (Exception e) {}
		}
		owner.handler.obtainMessage(code).sendToTarget();
	}
}
