/*
 * Turns the phone screen's message codes into UI feedback on the looper of the thread that builds
 * PhoneSettingFragment. Every case first dismisses the fragment's shared progress dialog if it is
 * showing, and most then show a toast. A few cases also act on the fragment: 16 closes the
 * activity, 13 calls onVerifyDone and 11 empties the rest_data setting. Codes not listed are
 * ignored.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.takeaway.MyApp;

class PhoneResultHandler extends Handler {

	final PhoneSettingFragment owner;

	PhoneResultHandler(PhoneSettingFragment owner) {
		// The no-argument Handler constructor binds to the current thread's looper, here the
		// thread running the fragment's field initializers.
		super();
		this.owner=owner;
	}

	@Override  
	public void handleMessage(Message msg) {  
		// Messages are dropped while the handling thread's interrupt flag is set; isInterrupted
		// only reads the flag and does not clear it.
		if (!Thread.currentThread().isInterrupted()) {

			switch (msg.what) {

			case 318:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				// MyApp.sentSmsCount is a static count, read when the toast is built.
				Toast.makeText(owner.context, "发送了" + MyApp.sentSmsCount + "条短信",
						Toast.LENGTH_LONG).show();

	
				break;

			// Shop info from request 209 was saved, so only the dialog is closed and no toast is
			// shown.
			case 18:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				break;

			// Request 209 failed, or its reply lacked shop_name or shop_addr.
			case 17:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "不成功",
						Toast.LENGTH_LONG).show();
				break;

			case 100:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "成功",
						Toast.LENGTH_LONG).show();
				break;

			case 199:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				break;

			case 119:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context,
						"请先设置您的手机号码，如已设置，请重新设置，谢谢",
						Toast.LENGTH_LONG).show();
				break;

			case 6:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "群发不成功", Toast.LENGTH_LONG).show();

				break;
			case 7:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "没有需回复的信息",
						Toast.LENGTH_LONG).show();

				break;

			case 5:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				// sentCount is the fragment's own counter, separate from the MyApp.sentSmsCount
				// used by case 318.
				Toast.makeText(owner.context, "群发成功,发出了" + owner.sentCount + "条短信",
						Toast.LENGTH_LONG).show();

				break;

			case 8:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "自用代码不发送",
						Toast.LENGTH_LONG).show();

				break;

			// Request 210 answered 122: the server wants an SMS code, so the user is asked to
			// enter the one received.
			case 122:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}


				Toast.makeText(owner.context, "请填写接收到的短信验证码", Toast.LENGTH_LONG).show();

				break;
			// saveUserInfo stored the activation before this message was posted; the toast is
			// shown, then the host activity is finished.
			case 16:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "成功", Toast.LENGTH_LONG).show();
				owner.closeActivity();
				break;
			// Activation failed or its reply could not be stored; the screen stays open so the
			// user can try again.
			case 15:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "不成功", Toast.LENGTH_LONG).show();
				break;
			// Verification request 214 failed; the dialog is closed without a message.
			case 14:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
	
				break;
			// verifyResult was set before this message was posted, and onVerifyDone runs before
			// the dialog is dismissed.
			case 13:
				owner.onVerifyDone();
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				break;

			case 12:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "不成功", Toast.LENGTH_LONG).show();
				break;
			// Request 213 succeeded: rest_data is emptied with a synchronous commit before the
			// toast.
			case 11:
				owner.prefs.edit().putString("rest_data",
						"").commit();
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "成功", Toast.LENGTH_LONG).show();
				break;
			case 10:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "设置不成功", Toast.LENGTH_LONG).show();
				break;
			case 9:
				if (owner.progressDialog != null
				&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, "设置成功", Toast.LENGTH_LONG).show();
				break;

			}
		}
	}

}
