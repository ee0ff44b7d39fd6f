/*
 * Saves the trimmed code under gpcode, then broadcasts the code-change action and closes the
 * screen. commit finishes before the broadcast, so any receiver reads the new value.
 */
package com.pelnetec.app.support;

import android.content.Intent;
import android.view.View;

class GpSubmitClickListener implements View.OnClickListener {

	final GPActivity activity;

	GpSubmitClickListener(GPActivity gpActivity) {
		this.activity = gpActivity;
	}

	@Override
	public void onClick(View v) {
		MySupportService.prefs.edit().putString("gpcode", activity.codeEdit.getText().toString().trim()).commit();
		activity.sendBroadcast(new Intent("com.example.suanllbz.gpcodechange"));
		activity.finish();
	}
}
