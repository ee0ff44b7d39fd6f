package com.pelnetec.app.support;

import android.content.DialogInterface;

import com.pelnetec.suanllbz.network.RebootHelper;

class RebootActionListener implements android.content.DialogInterface.OnClickListener {
	
	final MyRebootActivity activity;
	
    RebootActionListener(MyRebootActivity rebootActivity) {
		this.activity = rebootActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
    	RebootHelper.reboot(activity);
    }
}
