package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.os.Handler;

import com.pelnetec.takeaway.MyApp;

import java.util.List;

/**
 * Sends the same text to every phone returned for the given dateline and posts 318 when done or
 * when there is none; the handler may be null.
 */
class OrderSmsBroadcaster extends Thread {

    private final Context context;
    private final long dateline;
    private final Handler handler;
    private final String content;

    OrderSmsBroadcaster(Context context, long dateline, Handler handler, String content) {
        this.context = context;
        this.dateline = dateline;
        this.handler = handler;
        this.content = content;
    }

    @Override
    public void run() {
        // 获取需要群发的手机号
        List<String> ldalloftoday = OrderOperations.loadUnconsumedCustomers(context, Integer.parseInt(String.valueOf(dateline)));
        if (ldalloftoday == null || ldalloftoday.size() == 0) {
            MyApp.sentSmsCount = 0;
            if(handler != null) {
                handler.obtainMessage(318).sendToTarget();
            }
            return;
        }

        for (int i = 0; i < ldalloftoday.size(); i++) {
            // 更新顾客表中该手机号的记录
            OrderOperations.recordPromotionPhone(context, ldalloftoday.get(i));

            SmsSender.sendSms(context, ldalloftoday.get(i), content);
        }

        MyApp.sentSmsCount = ldalloftoday.size();

        if(handler != null) {
            handler.obtainMessage(318).sendToTarget();
        }
    }
}
