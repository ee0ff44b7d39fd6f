/*
 * OK-button handler for complaint confirmation dialogs. After dismissing the dialog, the action
 * code chosen by the caller decides what is done with the customer's phone number.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

class ComplaintOkListener implements DialogInterface.OnClickListener {

	final CFTouSuList list;
	private final int actionType;
	private final String phone;
	private final Context context;
	
	ComplaintOkListener(CFTouSuList list, int type, Context _context, String tel) {
		super();
		this.list = list;
		actionType = type;
		context = _context;
		phone = tel;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// Code 12 sends a promotion: through OrderOperations with the list's handler when isNetDB
		// is set, otherwise through the local OrderOperate path.
		if(actionType==12){
			if(list.prefs.getBoolean("isNetDB", false))
				OrderOperations.sendFreeProductSms(context, 0L, phone, list.handler);
			else
				OrderOperate.sendPromotion(context,0L,phone);
		}
		else if(actionType==11){
			// Code 11 places the call directly with ACTION_CALL, which needs the phone-call
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
			context.startActivity(intent);
		}
		else if(actionType==13) {
			Log.i(CFTouSuList.logTag, "phone="+phone);
			// Code 13 opens an SMS compose screen addressed to the phone, prefilled with a
			// thank-you reply signed with the stored user name, configured domain and user phone.
			// Any other code does nothing.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
			intent.putExtra("sms_body", "您好！谢谢您的宝贵意见，我们将努力改进！\n【"+list.prefs.getString("app_username", "")+"】"+AppConfig.serverConfig.get("我的域名")+list.prefs.getString("app_userphone", ""));
		    context.startActivity(intent);
		}
	}
}
