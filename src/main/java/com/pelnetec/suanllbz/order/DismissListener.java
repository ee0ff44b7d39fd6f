/*
 * Handler for the cancel button added by showConfirmDialog; it only closes the dialog and runs no
 * action code.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
		final CfMainFragment r;
		DismissListener(CfMainFragment rr){this.r= rr;}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
