package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;

class CallHandler extends Handler {
    final SMSService service;

    CallHandler(SMSService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the thread is interrupted. Only what=306 is acted on, by
        // posting the reminder notification.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 306:
                    SMSService.showNotification(SMSService.appContext, "已有顾客来电话了,您输入了您的产品吗?", 207);
                    break;
            }
        }
    }
}
