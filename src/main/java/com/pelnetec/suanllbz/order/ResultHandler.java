/*
 * Receives result codes posted by background work and shows each outcome on the fragment's screen.
 * Every handled code first dismisses the shared progress dialog if it is showing. Codes 3, 5, 6
 * and 7 then open a confirm dialog whose OK button runs the same code in DialogActionListener.
 * Codes 15/16, 20/21 and 119 show success or failure toasts, and code 4 only closes the dialog.
 * Codes not listed fall through the switch and are ignored.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ResultHandler extends Handler {
		final CfMainFragment r;
		ResultHandler(CfMainFragment rr){this.r= rr;}
		@Override
		public void handleMessage(Message msg) {
			// The whole message is skipped when the current thread has its interrupt flag set.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();

					// Code 1 reads orderInfo, so that field must be set before this message is
					// posted.
					Log.i("MSG_GETORDER_SUCCESS", r.orderInfo.getSecret() + "=="
							+ r.orderInfo.getUsername());
					break;
				
				case 3:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					// Code 3's dialog finishes the activity when OK is pressed.
					r.showConfirmDialog(r.context, "数据不正确,请下载新的安装包",
							3);
					break;
				case 4:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					break;
				case 5:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();

					// Code 5's dialog only closes when OK is pressed.
					r.showConfirmDialog(r.context, "已经超过有效期,请购买后使用",
							5);

					break;
				case 6:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();

					r.showConfirmDialog(r.context, "订单有问题!请咨询QQ:12345678",
							6);
					break;
				case 7:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();

					// Code 7's OK opens the date settings and finishes the activity.
					r.showConfirmDialog(r.context, "您的时间需要调整!",
							7);
					break;
				case 15:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					// Codes 15 and 16 are the success and failure results posted by
					// ClearSupplyThread.
					Toast.makeText(r.context, "成功", Toast.LENGTH_LONG).show();
					break;
				case 16:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					Toast.makeText(r.context, "不成功", Toast.LENGTH_LONG)
							.show();
					break;
				case 20:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					// sentCount is read when the message is handled, so the sender must update it
					// before posting 20.
					Toast.makeText(r.context,
							"群发成功,发出了" + r.sentCount + "条短信",
							Toast.LENGTH_LONG).show();
					break;
				case 21:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					Toast.makeText(r.context, "群发不成功", Toast.LENGTH_LONG)
							.show();
					break;

				case 119:
					if (r.progressDialog != null
							&& r.progressDialog.isShowing())
						r.progressDialog.dismiss();
					Toast.makeText(r.context, "请登记您的手机号码",
							Toast.LENGTH_LONG).show();
 					break;
				}
			}

		}
	}
