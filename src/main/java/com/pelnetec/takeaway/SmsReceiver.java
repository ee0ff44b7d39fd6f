package com.pelnetec.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Turns an incoming SMS into an order, a cancellation or a command, writes a daily log line, and
 * can abort the ordered broadcast.
 */
class SmsReceiver extends BroadcastReceiver {
    final SMSService service;
    boolean filterFlag = false;
    private String tag = "SMSReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With auto-phone off (the default is on), the SMS is not processed and only a
        // notification is shown.
        if (!this.service.prefs.getBoolean("isAutoPhone", true)) {
            Log.i(tag, "您未开启自动电话功能，不能处理短信");
            SMSService.showNotification(context, "您关闭了自动处理来电功能，系统未处理本次短信，可进入设置", 345);
        } else {
            Log.v(tag, ">>>>>>>onReceive start");
            try {
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    Log.i(tag, "boot start");
                }
                StringBuilder body = new StringBuilder();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A multipart SMS arrives as several PDUs. Their bodies are joined in order,
                    // and the sender of the last part is kept.
                    Object[] pdus = (Object[]) extras.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String sender = "";
                    for (SmsMessage message : messages) {
                        body.append(message.getDisplayMessageBody());
                        Log.i(tag, "-->" + message.getDisplayMessageBody());
                        Log.i(tag, "-->" + message.getDisplayOriginatingAddress());
                        sender = message.getDisplayOriginatingAddress();
                    }
                    // The body is lower-cased and stripped of spaces and newlines, so "QX" and "q
                    // x" both match "qx".
                    this.service.content = body.toString();
                    this.service.content = this.service.content.toLowerCase();
                    this.service.content = this.service.content.replaceAll(" |\n", "");
                    Log.i(tag, "smsBody=" + this.service.content + ";smsNumber=" + sender);
                    this.service.phone = sender.toString();
                    this.service.phone = SMSService.normalizePhone(this.service.phone);
                    // Only a non-empty normalized number is processed. Otherwise nothing below
                    // runs, including the file log and abortBroadcast.
                    if (this.service.phone != null && !this.service.phone.equals("")) {
                        // the shop owner's own number is forwarded instead of being handled as a customer
                        if (this.service.prefs.getString("app_userphone", "0").equals(this.service.prefs.getString("app_tel", ""))) {
                            // Taken when the stored app_userphone equals app_tel. The sender
                            // number is not part of this check.
                            this.service.requestForward();
                        } else {
                            // The text is first tried as an order. The fixed commands below are
                            // checked, in this order, only when no order is built.
                            this.service.smsOrder = OrderOperations.buildOrderFromText(context, body.toString(), this.service.phone);
                            Log.i(tag, "0,cfOrder=" + String.valueOf(this.service.smsOrder));
                            if (this.service.smsOrder != null) {
                                // isNetDB (default false) picks the server or the local SQLite
                                // store. The "mm" and "to" commands are handled only in server
                                // mode.
                                if (this.service.prefs.getBoolean("isNetDB", false)) {
                                    Log.i(tag, "创建订单>已保存到网络");
                                    OrderOperations.saveOrderRemote(context, this.service.smsOrder, this.service.handler, 1);
                                } else {
                                    OrderOperate.saveOrderToSqlite(context, this.service.smsOrder, this.service.handler);
                                }
                                SMSService.showNotification(context, "您好！顾客" + this.service.phone + "发来短信订单了，系统正依据规则处理。", 206);
                            } else if (this.service.content.equals("qx")) {
                                // "qx" cancels the customer's order
                                Log.i(tag, "取消订单>已保存到网络");
                                if (this.service.prefs.getBoolean("isNetDB", false)) {
                                    OrderOperations.saveDeletedOrderToSite(context, 0, this.service.phone, 203, this.service.handler);
                                } else {
                                    OrderOperate.cancelOrderSave(context, this.service.phone);
                                }
                            } else if (this.service.content.equals("mm")) {
                                if (this.service.prefs.getBoolean("isNetDB", false)) {
                                    OrderOperations.fetchSitePassword(context, this.service.phone, this.service.handler);
                                }
                            } else if (this.service.prefs.getInt("freeProductPid", -1) != -1 && this.service.content.contains("p")
                                    && Pattern.matches("\\d+", this.service.content.replaceAll("p", ""))
                                    && Integer.parseInt(this.service.content.replaceAll("p", "")) == this.service.prefs.getInt("freeProductPid", -1)) {
                                // "p<pid>" orders the configured free product
                                if (this.service.prefs.getBoolean("isNetDB", false)) {
                                    // Reached when removing every 'p' leaves only digits equal to
                                    // freeProductPid; for example, "p12" and "12p" both match pid
                                    // 12. A pid of -1 disables this, and a digit run too long for
                                    // int throws into the outer catch.
                                    OrderOperations.orderFreeProduct(this.service.phone, context, this.service.handler);
                                } else {
                                    OrderOperate.orderFreeProduct(this.service.phone, this.service.content, context, this.service.handler);
                                }
                            } else if (this.service.content.startsWith("to") && this.service.prefs.getBoolean("isNetDB", false)) {
                                // Any text beginning with "to" is passed whole to the server
                                // handler.
                                OrderOperations.saveAddress(this.service.phone, this.service.content, context, this.service.handler);
                            }
                        }
                        // Runs after every branch. In server mode a bare "qx" that built no order
                        // is also marked cancelled in the file.
                        if (this.service.prefs.getBoolean("isNetDB", false)) {
                            Log.i(tag, "3.顾客短信保存到文件");
                            if (this.service.smsOrder == null && this.service.content.toLowerCase().equals("qx")) {
                                Log.i(tag, "顾客取消订单>start edit file...");
                                OrderOperations.markOrderCancelled(this.service.phone, 0);
                            }
                        }
                        if (this.service.phone != null) {
                            try {
                                // Appends "phone:短信来电:millis" to a daily file named CallOffhookLog
                                // followed by the day as yyyyMMdd.
                                FileOperate.appendToFile(new StringBuilder("CallOffhookLog").append(new SimpleDateFormat("yyyyMMdd").format(new Date())).toString(), new StringBuilder().append(this.service.phone).append(":").append("短信来电").append(":").append(System.currentTimeMillis()).toString(), "YOUR_LOG_KEY");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // filterFlag starts false. When true, abortBroadcast keeps lower-priority
                        // receivers from getting this SMS, which works only for an ordered
                        // broadcast.
                        if (this.filterFlag) {
                            Log.i("flags_filter", "java.lang.String=" + this.filterFlag);
                            abortBroadcast();
                        }
                        Log.v(tag, ">>>>>>>onReceive end");
                    }
                }
            } catch (Exception e) {
                // Any exception, including a missing "pdus" extra, is only printed, and the rest
                // of the handling is skipped.
                e.printStackTrace();
            }
        }
    }

    SmsReceiver(SMSService sMSService) {
        super();
        this.service = sMSService;
    }
}
