/*
 * Sends one text from a background thread through SmsManager.sendMultipartTextMessage, with a
 * broadcast PendingIntent for the sent status. The broadcast intent has the action
 * com.pelnetec.suanllbz.sendsms and carries the content, phone and sms id as extras, so a receiver
 * can tie the result back to the message. SmsSender.divide splits the text. SmsSender.sequence,
 * shared by all sends, supplies the request code and is advanced after each send.
 */
package com.pelnetec.suanllbz.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Sends an SMS on a background thread. The sent result is broadcast with the
 * content, phone and sms id of the message.
 */
class SmsSendThread extends Thread {
    private final Context context;
    private final String content;
    private final String phone;
    private final String smsId;

    SmsSendThread(String content, String phone, String smsId, Context context) {
        super();
        this.content = content;
        this.phone = phone;
        this.smsId = smsId;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            Intent it = new Intent("com.pelnetec.suanllbz.sendsms");
            it.putExtra("content", content);
            it.putExtra("phone", phone);
            it.putExtra("smsid", smsId);
            // SmsSender.sequence is the request code, so each send gets its own PendingIntent.
            // With FLAG_UPDATE_CURRENT, a reused code would replace the extras of an earlier
            // intent that has not fired yet.
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, SmsSender.sequence, it, PendingIntent.FLAG_UPDATE_CURRENT);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            sentIntents.clear();
            sentIntents.add(sentIntent);
            Log.i("SendSMS", "开始发送短信..." + "文字size:" + content.length() + "_content:" + content);
            ArrayList<String> messages = SmsSender.divide(content);
            // A single sent intent is passed for all parts, so the broadcast carries this
            // message's content, phone and sms id.
            smsManager.sendMultipartTextMessage(phone, null, messages, sentIntents, null);
            Log.i("SendSMS", "发送OK");
            // The sequence cycles through 0..1000, so a request code comes back after 1001 sends.
            SmsSender.sequence = SmsSender.sequence + 1;
            if (SmsSender.sequence > 1000) {
                SmsSender.sequence = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
