package com.pelnetec.takeaway;

import android.util.Log;

class WakeLockReleaseThread extends Thread {
    final NetworkScreenReceiver receiver;

    WakeLockReleaseThread(NetworkScreenReceiver networkScreenReceiver) {
        super();
        this.receiver = networkScreenReceiver;
    }

    @Override
    public void run() {
        try {
            // The isHeld() check keeps release() from being called on a lock that is not held,
            // which WakeLock rejects with an exception.
            if (SMSService.wakeLock != null && SMSService.wakeLock.isHeld()) {
                SMSService.wakeLock.release();
                Log.i("SMSService", "partialWakeLock 释放");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
