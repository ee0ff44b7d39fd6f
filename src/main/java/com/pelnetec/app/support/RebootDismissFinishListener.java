package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;

class RebootDismissFinishListener implements android.content.DialogInterface.OnClickListener {
	
	final Activity activity;
	private final int requestCode;
	
    RebootDismissFinishListener(Activity reboot, int msgDataFail) {
		this.activity = reboot;
		this.requestCode = msgDataFail;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if(requestCode == 3){
        	activity.finish();
        }
    }
}
