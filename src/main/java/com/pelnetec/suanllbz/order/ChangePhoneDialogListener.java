package com.pelnetec.suanllbz.order;

import android.content.DialogInterface;

import com.pelnetec.suanllbz.network.OrderOperations;

/**
 * Positive button of showConfirmDialog; its effect depends on actionCode.
 */
class ChangePhoneDialogListener implements DialogInterface.OnClickListener {

	final PhoneSettingFragment owner;
	private final int actionCode;

	ChangePhoneDialogListener(PhoneSettingFragment owner, int actionCode) {
		this.owner=owner;
		this.actionCode = actionCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		// Action 0 sends a promotion for orderId by the path chosen by isNetDB. A null or
		// non-numeric orderId throws in parseLong, which is caught and logged, and the progress
		// dialog is closed.
		if (actionCode == 0) {

			try {
				if(owner.prefs.getBoolean("isNetDB", false)){
					owner.showProgress("请稍等...");
					OrderOperations.sendFreeProductSms(owner.context, Long.parseLong(owner.orderId), null, owner.handler);
				}else{
		
				com.pelnetec.suanllbz.network.OrderOperate.sendPromotion(owner.context,
						Long.parseLong(owner.orderId), null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
			}
		} else if (actionCode == 19) {
			owner.submitPhone(owner.phoneEdit.getText().toString().replaceAll(" ", ""), owner.smsCodeEdit.getText().toString().replaceAll(" ", ""));
		}
	}
}
