/*
 * Messages 3, 4 and 5 each close the rule fragment's progress dialog if it is showing. Other codes
 * are ignored, as are all messages while the handling thread is interrupted.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;

class RuleHandler extends Handler {
	final RulePopupFragment rulePopup;

	RuleHandler(final RulePopupFragment rulePopup) {
		this.rulePopup = rulePopup;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 3:
				if (this.rulePopup.progressDialog.isShowing()) {
					this.rulePopup.progressDialog.dismiss();
				}
				break;
			case 4:
				if (this.rulePopup.progressDialog.isShowing()) {
					this.rulePopup.progressDialog.dismiss();
				}
				break;
			case 5:
				if (this.rulePopup.progressDialog.isShowing()) {
					this.rulePopup.progressDialog.dismiss();
				}
				break;
			}
		}
	}

}
