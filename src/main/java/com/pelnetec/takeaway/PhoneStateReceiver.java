package com.pelnetec.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.network.FileOperate;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Follows call state from phone-state and outgoing-call broadcasts. It starts polling on ringing,
 * logs the sent SMS on idle, and opens a session on off-hook.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final SMSService service;

    PhoneStateReceiver(SMSService sMSService) {
        super();
        this.service = sMSService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // An outgoing call stores the dialled number in callNumber and sets incomingCall=false. Ringing
            // sets incomingCall=true, which later names the session "callin" or "callout".
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                this.service.callNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                Log.i("SMSService", "call OUT:" + this.service.callNumber);
                this.service.incomingCall = false;
            }
            // The state comes from TelephonyManager, not the intent: 0 idle, 1 ringing, 2
            // off-hook.
            switch (((TelephonyManager) context.getSystemService("phone")).getCallState()) {
                case 0:
                    Log.i("SMSService", "Idle: 挂断" + intent.getStringExtra("incoming_number"));
                    // ringReplied is set when polling starts on ringing. Idle logs the sent SMS once,
                    // clears the flag, and always ends the session.
                    if (this.service.ringReplied) {
                        this.service.ringReplied = false;
                        this.service.logSentSms();
                    }
                    this.service.audioRecorder.stopRecording();
                    break;
                case 1:
                    Log.i("SMSService", "响铃...");
                    this.service.callNumber = intent.getStringExtra("incoming_number");
                    if (this.service.callNumber != null) {
                        this.service.callNumber = this.service.callNumber.replaceAll(" ", "");
                        this.service.incomingCall = true;
                    }
                    this.service.currentPhone = SMSService.normalizePhone(intent.getStringExtra("incoming_number"));
                    Log.i("SMSService", "Ringing: " + this.service.currentPhone);
                    if (this.service.prefs.getBoolean("isAutoPhone", true)) {
                        // startPoll runs only when the number does not start with 0, it has
                        // not been answered recently, and app_userphone is set.
                        if (this.service.currentPhone.startsWith("0") || SMSService.hasSentRecently(this.service, this.service.currentPhone) || this.service.prefs.getString("app_userphone", null) == null) {
                            if (this.service.prefs.getString("app_userphone", null) == null) {
                                // With no shop phone set, the notification appears only when
                                // checkDuplicateSms returns true.
                                if (this.service.checkDuplicateSms()) {
                                    SMSService.showNotification(context, new StringBuilder("顾客").append(this.service.currentPhone).append("来电话了，\n您还没有设置店名？").toString(), 345);
                                }
                            }
                            break;
                        }
                        this.service.startPoll();
                        this.service.ringReplied = true;
                        break;
                    }
                    Log.i("SMSService", "您未开启自动电话功能，不能处理来电");
                    // With auto-phone off, the call is not processed. A notification appears only
                    // when checkDuplicateSms returns true.
                    if (this.service.checkDuplicateSms()) {
                        SMSService.showNotification(context, new StringBuilder("您关闭了自动处理来电功能，系统未处理本次").append(this.service.currentPhone).append("来电，可进入设置").toString(), 345);
                        break;
                    }
                    break;
                case 2:
                    Log.i("SMSService", new StringBuilder("OffHook:接听 ").append(this.service.currentPhone).toString());
                    StringBuilder sb = new StringBuilder();
                    StringBuilder stringBuilder = sb.append(this.service.callNumber).append("_");
                    String direction = this.service.incomingCall ? "callin" : "callout";
                    // The session name is callNumber plus "_callin" or "_callout", e.g. "123_callin". A
                    // null callNumber gives "null_callout".
                    this.service.audioRecorder.startRecording(1, stringBuilder.append(direction).toString(), this.service.handler);
                    if (this.service.currentPhone != null) {
                        try {
                            // Uses the same daily CallOffhookLog file as SMS handling, with 已接来电
                            // as the event text.
                            FileOperate.appendToFile(new StringBuilder("CallOffhookLog").append(new SimpleDateFormat("yyyyMMdd").format(new Date())).toString(), new StringBuilder().append(this.service.currentPhone).append(":").append("已接来电").append(":").append(System.currentTimeMillis()).toString(), "YOUR_LOG_KEY");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
