/*
 * Dismisses the dialog on the first Back press (repeat count zero) and always returns false, so
 * the key event is still passed on for default handling.
 */
package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
		final CfMainFragment r;
		DialogKeyListener(CfMainFragment rr){this.r= rr;}

		public boolean onKey(DialogInterface dialog,
				int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				dialog.dismiss();
				return false;
			}
			return false;
		}
	}
