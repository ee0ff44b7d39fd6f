package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.os.Handler;

import com.pelnetec.takeaway.MyApp;

import java.util.List;

/**
 * Sends the same text to every phone returned for the given number of days and posts 318 when
 * done or when there is none; the handler may be null.
 */
class OrderSmsBroadcaster extends Thread {

    private final Context context;
    private final long days;
    private final Handler handler;
    private final String content;

    OrderSmsBroadcaster(Context context, long days, Handler handler, String content) {
        this.context = context;
        this.days = days;
        this.handler = handler;
        this.content = content;
    }

    @Override
    public void run() {
        // 获取需要群发的手机号
        List<String> phones = OrderOperations.loadUnconsumedCustomers(context, Integer.parseInt(String.valueOf(days)));
        if (phones == null || phones.size() == 0) {
            MyApp.sentSmsCount = 0;
            if(handler != null) {
                handler.obtainMessage(318).sendToTarget();
            }
            return;
        }

        for (int i = 0; i < phones.size(); i++) {
            // 更新顾客表中该手机号的记录
            OrderOperations.recordPromotionPhone(context, phones.get(i));

            SmsSender.sendSms(context, phones.get(i), content);
        }

        MyApp.sentSmsCount = phones.size();

        if(handler != null) {
            handler.obtainMessage(318).sendToTarget();
        }
    }
}
