package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;

class RebootExitListener implements android.content.DialogInterface.OnClickListener {
	
	final MyRebootActivity activity;
	
    RebootExitListener(MyRebootActivity rebootActivity) {
		this.activity = rebootActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        ((Activity)activity.context).finish();
    }
}
