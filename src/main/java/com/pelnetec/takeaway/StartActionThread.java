/*
 * Background thread that waits five seconds and then starts SMSService with the receiver's
 * context; if interrupted during the wait, the service is not started.
 */
package com.pelnetec.takeaway;

import android.util.Log;

class StartActionThread extends Thread {
    StartActionThread(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    final AlarmReceiver receiver;

    @Override
    public void run() {
        try {
            Thread.sleep(5000L);
            Log.i(AlarmReceiver.TAG, "actionStart");
            SMSService.actionStart(this.receiver.context);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
