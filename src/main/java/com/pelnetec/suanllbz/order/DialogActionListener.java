/*
 * Runs the action tied to a confirmation dialog's OK button, chosen by the code passed to
 * showConfirmDialog; the dialog is dismissed first in every case.
 */
package com.pelnetec.suanllbz.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;

import java.text.SimpleDateFormat;
import java.util.Date;

class DialogActionListener implements DialogInterface.OnClickListener{
		final CfMainFragment r;
		DialogActionListener(CfMainFragment rr,int actionCode,Context context)
		{this.r= rr;this.actionCode=actionCode;this.context=context;
		}
		
		private final int actionCode;
		private final Context context;

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Codes 3 and 6 finish the activity, and code 5 only closes the dialog.
			if (actionCode == 3) {
				((Activity) r.context).finish();
			} else if (actionCode == 5) {
				// 过期提示只关闭对话框
			} else if (actionCode == 6) {
				((Activity) r.context).finish();
			} else if (actionCode == 7) {
				// Code 7 opens the system date settings and then finishes the current activity.
				Intent dateSettingsIntent = new Intent();
				dateSettingsIntent
						.setAction(Settings.ACTION_DATE_SETTINGS);
				r.startActivity(dateSettingsIntent);
				((Activity) r.context).finish();

			} else if (actionCode == 8) {

				// Code 8 opens the wireless settings and then finishes the current activity.
				Intent wirelessSettingsIntent = new Intent(
						Settings.ACTION_WIRELESS_SETTINGS);
				r.startActivity(wirelessSettingsIntent);
				((Activity) r.context).finish();

			} 

			else if (actionCode == 11) {
				// Code 11 marks today as a rest day only when isNetDB is false; the key is
				// isRestDay followed by today's date in yyyyMMdd form.
				if (!r.prefs.getBoolean("isNetDB", false)) {
					String currentDateStr = new SimpleDateFormat("yyyyMMdd")
							.format(new Date());

					r.prefs.edit()
							.putBoolean("isRestDay" + currentDateStr, true)
							.commit();
					// The confirmation toast appears only when the send mode is 3.
					if (OrderOperate.getSendMode(context) == 3) {
						Toast.makeText(context,
								"您已成功将今天设为休息日。当设置供应量后，则自动取消休息", Toast.LENGTH_LONG)
								.show();
					}

				}
			} else if (actionCode==14) {
				// Code 14 clears supply only when isNetDB is true; otherwise OK just closes the
				// dialog.
				if (r.prefs.getBoolean("isNetDB", false)) {
					r.clearSupply();
				}

			}		
			else if (actionCode==17) {

				try {
					// Codes 17 and 18 switch the service on and off; any exception is caught and
					// printed so the dialog click does not crash.
					r.setAutoPhone(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (actionCode==18) {
				try {
					r.setAutoPhone(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
