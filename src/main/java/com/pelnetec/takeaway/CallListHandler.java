/*
 * Handler tied to a CFCallOffhookList screen. Messages are handled only while the current thread
 * is not interrupted, and the message code is read from msg.what.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;

class CallListHandler extends Handler {
    final CFCallOffhookList owner;

    CallListHandler(CFCallOffhookList cFCallOffhookList) {
        this.owner = cFCallOffhookList;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            int what = msg.what;
        }
    }
}
