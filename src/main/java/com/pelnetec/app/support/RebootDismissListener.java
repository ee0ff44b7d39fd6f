package com.pelnetec.app.support;

import android.content.DialogInterface;

class RebootDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final MyRebootActivity activity;
	
    RebootDismissListener(MyRebootActivity rebootActivity) {
		this.activity = rebootActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
