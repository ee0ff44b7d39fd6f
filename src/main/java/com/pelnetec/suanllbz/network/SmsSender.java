package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * Sends SMS texts; a long text goes out in parts.
 */
public class SmsSender {
	/** Request code of the next sent intent of SmsSendThread2, 0..1000. */
	static int sequence = 0;

	public static void sendSms(Context context, String phone, String text) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			Log.i("SendSMS", phone + ":" + text);
			smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(text), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends on a thread and broadcasts com.pelnetec.suanllbz.sendsms with the sms id once sent. */
	public static void sendSmsLogged(Context context, String phone, String text, String smsId) {
		new SmsSendThread2(text, phone, smsId, context).start();
	}
}
