/*
 * Turns a tap on the reboot button into MyRebootActivity's confirm dialog. Nothing happens until
 * that dialog's OK is pressed.
 */
package com.pelnetec.app.support;

import android.view.View;

class RebootSubmitClickListener implements View.OnClickListener {

	final MyRebootActivity activity;

	RebootSubmitClickListener(MyRebootActivity rebootActivity) {
		this.activity = rebootActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog("确定要重启手机吗?");
	}
}
