/*
 * A dialog button handler that only dismisses the dialog; onClick never uses the stored activity.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final Activity activity;
	
    DialogDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
