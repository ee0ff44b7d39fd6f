/*
 * Turns result codes posted by background work into UI on the main activity. Each listed case
 * first dismisses the progress dialog if it is showing, then logs, opens a dialog or shows a
 * toast. Codes 3, 5, 6 and 7 open a dialog with that same number as its action, and 15 and 16
 * match the codes ClearSupplyThread posts.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class MainMessageHandler extends Handler {
	MainMessageHandler(CFMainActivity activity) {
		this.activity = activity;
	}

	final CFMainActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Messages handled on an interrupted thread are dropped without touching the UI.
		if (Thread.currentThread().isInterrupted())
			return;
		// Codes not listed here are ignored and leave the progress dialog as it is.
		switch (msg.what) {
		case 1:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			// Case 1 only logs dataHelper's status and result.
			Log.i("MSG_GETORDER_SUCCESS",
					activity.dataHelper.getStatus() + "=="
							+ activity.dataHelper.getResult());
			break;
		case 3:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			activity.showDialog(activity, "数据不正确,请下载新的安装包", 3);
			break;
		case 5:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			activity.showDialog(activity, "已经超过有效期,请购买后使用", 5);
			break;
		case 6:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			activity.showDialog(activity, "订单有问题!请咨询QQ:12345678", 6);
			break;
		case 7:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			activity.showDialog(activity, "您的时间需要调整!", 7);
			break;
		// Case 4 just closes the progress dialog with no message.
		case 4:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing()))
				activity.progressDialog.dismiss();
			break;
		case 15:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "成功", Toast.LENGTH_LONG).show();
			break;
		case 16:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "不成功", Toast.LENGTH_LONG).show();
			break;
		case 20:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}
			// pendingCount is read when the message is handled, so it shows the activity's value
			// at that time.
			Toast.makeText(activity, "群发成功," + "发出了"
					+ activity.pendingCount + "条短信", Toast.LENGTH_LONG)
					.show();
			break;
		case 21:
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "群发不成功", Toast.LENGTH_LONG).show();
		}
	}
}
