/*
 * Each action code maps to one step after the dialog closes: 3 and 6 finish the activity, 7 and 8
 * open the system date or wireless settings and then finish, and 11 marks today as a rest day.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the main activity's dialog confirmations. The dialog always closes first. Action 5 does
 * nothing more, and 14 clears the supply only with the network database.
 */
class MainDialogClickListener implements DialogInterface.OnClickListener {
	MainDialogClickListener(CFMainActivity activity, int action, Context context) {
		this.activity = activity;
		this.action = action;
		this.context = context;

	}

	/**
	 * Codes other than those tested only close the dialog.
	 */
	private final int action;

	private final Context context;

	final CFMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (action == 3) {
			activity.finish();
		} else if (action == 5) {
			// only the dialog is closed
		} else if (action == 6) {
			activity.finish();
		} else if (action == 7) {
			Intent intent = new Intent();
			intent.setAction("android.settings.DATE_SETTINGS");
			activity.startActivity(intent);
			activity.finish();
		} else if (action == 8) {
			activity.startActivity(new Intent(
					"android.settings.WIRELESS_SETTINGS"));
			activity.finish();
		} else if (action == 11) {
			// The rest-day flag is stored only when the network database is off.
			if (!activity.prefs.getBoolean("isNetDB", false)) {
				// The key ends with today's date as yyyyMMdd, so each day gets its own flag.
				activity.prefs.edit().putBoolean(
						"isRestDay"
								+ new SimpleDateFormat("yyyyMMdd")
										.format(new Date()), true).commit();
				// The notice shows only in send mode 3; the flag is kept either way.
				if (OrderOperate.getSendMode(context) == 3)
					Toast.makeText(
							context,
							"您已成功将今天设为休息日。当设置供应量后，则自动取消休息",
							Toast.LENGTH_LONG).show();
			}
		} else if ((action == 14) && (activity.prefs.getBoolean("isNetDB", false)))
			activity.clearSupply();
	}
}
