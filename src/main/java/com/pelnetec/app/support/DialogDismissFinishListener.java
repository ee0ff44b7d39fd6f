/*
 * A dialog button handler that always dismisses the dialog and also finishes the given activity
 * when it was built with requestCode 3. Any other code only dismisses.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissFinishListener implements android.content.DialogInterface.OnClickListener {
	
	final Activity activity;
	private final int requestCode;
	
    DialogDismissFinishListener(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if(requestCode == 3){
        	activity.finish();
        }
    }
}
