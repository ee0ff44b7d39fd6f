/*
 * Handles the confirm button of PhoneSettingFragment. It removes spaces from the phone and code
 * fields, rejects bad input with a toast, and submits both through owner.submitPhone. When a
 * different number is already stored, the first press instead opens a confirm dialog with action
 * 19. The positive button of that dialog re-reads both fields and submits them.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

class ConfirmPhoneClickListener implements View.OnClickListener {

	final PhoneSettingFragment owner;
	
	ConfirmPhoneClickListener(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		
		
		String phoneStr = owner.phoneEdit.getText().toString().replaceAll(" ", "");
		String smsCodeStr = owner.smsCodeEdit.getText().toString().replaceAll(" ",
				"");
		
		// A valid number is 11 characters starting with 1 once spaces are removed; for example
		// "123 4567 8901" becomes "12345678901" and passes.
		if (phoneStr.equals("") || phoneStr.length() != 11
				|| phoneStr.startsWith("1") == false || smsCodeStr== null) {

			Toast.makeText(owner.context, "输入不正确,请重新输入", Toast.LENGTH_SHORT)
			.show();
			return;
		} else if (smsCodeStr== null || smsCodeStr.equals("")) {

			Toast.makeText(owner.context, "输入不正确,请重新输入", Toast.LENGTH_SHORT)
			.show();
			return;
		}

		try {
			// pendingChange makes the dialog appear only once: after it is set, the next press
			// submits even though the number still differs. With no stored number the submit goes
			// straight through.
			if (owner.pendingChange == false && owner.prefs.getString(
					"app_userphone", null) != null
					&& owner.prefs.getString(
							"app_userphone", null)
							.equals(phoneStr) == false) {
				owner.pendingChange = true;
				

				owner.showConfirmDialog(owner.context,
						"手机号与此前不同，确定更换吗？", 19);
				return;
			}

			owner.submitPhone(phoneStr, smsCodeStr);
		} catch (Exception ex) {
			Toast.makeText(owner.context, "不成功", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	
}
