package com.pelnetec.takeaway;

import android.util.Log;

class WakeLockAcquireThread extends Thread {
    final NetworkScreenReceiver receiver;

    WakeLockAcquireThread(NetworkScreenReceiver networkScreenReceiver) {
        super();
        this.receiver = networkScreenReceiver;
    }

    @Override
    public void run() {
        try {
            // The shared partial wake lock is taken only if it exists, is not already held and
            // "cpulivestate" (default false) is on. Otherwise it only logs, and the CPU may sleep.
            if (SMSService.wakeLock != null && !SMSService.wakeLock.isHeld()) {
                if (receiver.service.prefs.getBoolean("cpulivestate", false)) {
                    SMSService.wakeLock.acquire();
                    Log.i("SMSService", "partialWakeLock 获取...CPU keep live");
                    return;
                }
            }
            Log.i("SMSService", "立即休眠");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
