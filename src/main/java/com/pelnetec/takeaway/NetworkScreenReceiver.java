package com.pelnetec.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * One receiver for connectivity, Wi-Fi and screen broadcasts. Intents with network info update the
 * service's network flags, and every intent then calls onNetworkStateChanged.
 */
class NetworkScreenReceiver extends BroadcastReceiver {
    final SMSService service;

    NetworkScreenReceiver(SMSService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        // networkConnected is recomputed from each broadcast that carries a "networkInfo" extra. Intents
        // without one, such as screen on/off, leave it as it is.
        if (networkInfo != null) {
            this.service.networkConnected = networkInfo.isConnected();
        }
        Log.i("SMSService", "Connectivity changed: connected=" + this.service.networkConnected);
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            int wifiState = intent.getIntExtra("wifi_state", 0);
            Log.e("H3c", "wifiState=" + wifiState);
            switch (wifiState) {
                default:
                    break;
            }
        }
        if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            NetworkInfo stateInfo = intent.getParcelableExtra("networkInfo");
            if (stateInfo != null) {
                this.service.wifiConnected = stateInfo.getState() == NetworkInfo.State.CONNECTED;
                Log.e("H3c", "isConnected=" + this.service.wifiConnected);
            }
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // wifiConnected follows Wi-Fi and mobileConnected follows mobile; a device without that
            // radio has no info and counts as off.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            this.service.wifiConnected = wifiInfo != null && wifiInfo.isConnected();
            this.service.mobileConnected = mobileInfo != null && mobileInfo.isConnected();
            Log.i("SMSService", "网络状态改变:" + this.service.wifiConnected + " 3g:" + this.service.mobileConnected);
            if (networkInfo != null) {
                Log.i("H3c", new StringBuilder().append("info.getTypeName()").append(networkInfo.getTypeName()).append("getSubtypeName()").append(networkInfo.getSubtypeName()).append("getState()").append(networkInfo.getState()).append("getDetailedState()").append(networkInfo.getDetailedState().name()).append("getDetailedState()").append(networkInfo.getExtraInfo()).append("getType()").append(networkInfo.getType()).toString());
                if (NetworkInfo.State.CONNECTED != networkInfo.getState() && networkInfo.getType() == 1) {
                    NetworkInfo.State state = NetworkInfo.State.DISCONNECTING;
                    networkInfo.getState();
                }
            }
        }
        // Called for every action, including screen on/off, and always before the screen handling
        // below.
        this.service.onNetworkStateChanged();
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            Log.i("SMSService", "屏幕关闭...");
            // Wake-lock work runs on a short-lived thread. The lock is acquired on screen off and
            // released on screen on.
            new WakeLockAcquireThread(this).start();
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            Log.i("SMSService", "屏幕开...");
            new WakeLockReleaseThread(this).start();
        }
    }
}
