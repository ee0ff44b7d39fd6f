/*
 * Handler that turns the numeric codes posted to it into UI feedback. Codes 3, 5, 6 and 7 open
 * alerts with the same code, which DialogResultListener then acts on when the user answers. Codes
 * 15/16 and 20/21 show success or failure toasts. Code 1 logs currentItem, code 4 does nothing
 * more, and unknown codes are ignored.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Runs result codes posted by worker threads, such as 15 and 16 from ClearSupplyWithoutTokenThread. Every
 * handled code first closes the progress dialog if it is showing.
 */
class MessageHandler extends Handler {
	final BusinessFragment mainActivity;

	MessageHandler(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// If the handling thread's interrupt flag is set, the message is dropped entirely, so the
		// progress dialog is also left open.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}
				// currentItem is dereferenced without a null check, so it must be set before code
				// 1 is posted.
				Log.i("MSG_GETORDER_SUCCESS", mainActivity.currentItem.getKey() + "=="
						+ mainActivity.currentItem.getValue());

				break;
			case 3:// 软件不正确
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				// Confirming this alert finishes the activity, through DialogResultListener code
				// 3.
				mainActivity.showAlert(mainActivity.context, "数据不正确,请下载新的安装包", 3);

				break;
			case 4:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				break;
			case 5:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				// For code 5, DialogResultListener only dismisses, so the activity stays open
				// after this alert.
				mainActivity.showAlert(mainActivity.context, "已经超过有效期,请购买后使用", 5);

				break;
			case 6:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				// Confirming this alert finishes the activity, through DialogResultListener code
				// 6.
				mainActivity.showAlert(mainActivity.context, "订单有问题!请咨询QQ:12345678", 6);

				break;
			case 7:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				// Confirming opens the system date settings and then finishes the activity,
				// through code 7.
				mainActivity.showAlert(mainActivity.context, "您的时间需要调整!", 7);

				break;
			case 15:// 清除供应量，服务器返回成功
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}

				Toast.makeText(mainActivity.context, "成功", Toast.LENGTH_LONG).show();

				break;
			case 16:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}
				Toast.makeText(mainActivity.context, "不成功", Toast.LENGTH_LONG).show();
				break;
			case 20:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}
				// The count is whatever sentCount holds when this message is handled.
				Toast.makeText(mainActivity.context, "群发成功,发出了" + mainActivity.sentCount + "条短信",
						Toast.LENGTH_LONG).show();
				break;
			case 21:
				if (mainActivity.progressDialog != null
						&& mainActivity.progressDialog.isShowing()) {
					mainActivity.progressDialog.dismiss();
				}
				Toast.makeText(mainActivity.context, "群发不成功", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	}

}
