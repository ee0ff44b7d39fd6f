/*
 * Handles the send-code link of PhoneSettingFragment. The number must be 11 characters starting
 * with 1 and the code field must be empty. In that case the link asks the server for a code by
 * calling submitPhone without sms_code, unless the number equals the stored app_userphone; then it
 * reports the phone as already verified. A filled code field, like an invalid number, only shows a
 * toast.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

class SendSmsClickListener implements View.OnClickListener {

	final PhoneSettingFragment owner;
	
	SendSmsClickListener(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		
		
		String phoneStr = owner.phoneEdit.getText().toString().replaceAll(" ", "");
		String smsCodeStr = owner.smsCodeEdit.getText().toString().replaceAll(" ",
				"");
		
		if (phoneStr == null || phoneStr.equals("") || phoneStr.length() != 11 || !phoneStr.startsWith("1")) {

			Toast.makeText(owner.context, "请先填写手机号", Toast.LENGTH_LONG)
			.show();
			return;
		} else{
			if ((smsCodeStr == null || smsCodeStr.equals(""))){
				
				 try {
					 if(owner.prefs.getString(
								"app_userphone", null)!=null &&owner.prefs.getString(
										"app_userphone", null).equals(phoneStr)){
						 Toast.makeText(owner.context, "您的手机已验证", Toast.LENGTH_LONG)
							.show();
						 return;
					 }
					
					
					 owner.submitPhone(phoneStr, smsCodeStr);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
				
				
			} else {
				Toast.makeText(owner.context, "请先填写手机号", Toast.LENGTH_LONG)
				.show();
			}
		}
		
		
	}
	
}
