/*
 * Carries out the action picked in a customer dialog once it is confirmed, using the phone
 * captured at construction. The promotion goes through the server when isNetDB is set and through
 * local orders otherwise. The text to the customer is built from the stored shop name and shop
 * phone.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.SmsSender;

/**
 * Confirm action for the customer dialogs. actionType 11 places a call, 12 sends a promotion SMS,
 * and 13 texts the shop's link. Any other value only closes the dialog.
 */
class CostumerDialogClickListener implements DialogInterface.OnClickListener {

	final CFCostumerList list;
	private final int actionType;
	private final String phone;
	private final Context context;

	CostumerDialogClickListener(CFCostumerList list, int type, Context _context, String tel) {
		super();
		this.list = list;
		actionType = type;
		context = _context;
		phone = tel;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (actionType == 12) {
			// A day count of 0 is passed together with this customer's phone, so the send is aimed
			// at the one number rather than at a day range.
			if (list.prefs.getBoolean("isNetDB", false))
				OrderOperations.sendFreeProductSms(context, 0L, phone, list.handler);
			else
				OrderOperate.sendPromotion(context, 0L, phone);
		} else if (actionType == 11) {
			// ACTION_CALL dials at once without the dialer's confirmation, which needs the call
			// permission at runtime.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		} else if (actionType == 13) {
			// The link the dialog named: the shop's page by its phone.
			SmsSender.sendSms(context, phone, "【" + list.prefs.getString("app_username", "") + "】takeaway.example/?shop="
					+ list.prefs.getString("app_userphone", ""));
			// The toast follows the sendSms call directly; no result of the send is checked first.
			Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
		}
	}
}
