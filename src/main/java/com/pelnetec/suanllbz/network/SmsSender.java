/*
 * Offers two ways to send a text. sendSms sends at once on the caller's thread with no status
 * reporting. sendSmsLogged hands the work to SmsSendThread, which adds a sent broadcast. Both
 * split the text with divide, and sequence is the counter SmsSendThread reads and advances.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Sends SMS texts; a long text goes out in parts.
 */
public class SmsSender {
	/** Request code of the next sent intent of SmsSendThread, 0..1000. */
	static int sequence = 0;

	public static void sendSms(Context context, String phone, String text) {
		try {
			Log.i("SendSMS", phone + ":" + text);
			SmsManager.getDefault().sendMultipartTextMessage(phone, null, divide(text), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends on a thread and broadcasts com.pelnetec.suanllbz.sendsms with the sms id once sent. */
	public static void sendSmsLogged(Context context, String phone, String text, String smsId) {
		new SmsSendThread(text, phone, smsId, context).start();
	}

	/**
	 * Splits a text into SMS parts: 160 characters in one SMS, 153 a part, for plain ASCII; 70 and
	 * 67 for any other text, which goes as UCS-2. SmsManager.divideMessage asks the phone's SMS
	 * service for this, which not every phone offers.
	 */
	static ArrayList<String> divide(String text) {
		boolean ascii = text.matches("\\p{ASCII}*");
		// Example: a 200-character ASCII text exceeds 160, so it is cut into 153-character parts,
		// giving 153 and 47. A 60-character Chinese text fits in 70 and stays one part. An empty
		// text gives size 0 and an empty list.
		int size = text.length() <= (ascii ? 160 : 70) ? text.length() : (ascii ? 153 : 67);
		ArrayList<String> parts = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += size) {
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		}
		return parts;
	}
}
