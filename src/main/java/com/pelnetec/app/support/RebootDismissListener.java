package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;

class RebootDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final Activity activity;
	
    RebootDismissListener(Activity rebootActivity) {
		this.activity = rebootActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
