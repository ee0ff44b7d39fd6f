/*
 * Receives the settings popup's network results and maps each request id and result code to
 * exactly one message for the popup's handler, so all display work happens there. Code 100 means
 * success for every id handled here, and results for any other request id are dropped.
 */
package com.pelnetec.takeaway;

import com.pelnetec.suanllbz.network2.ResultListener;

/**
 * Turns the popup's request results into handler messages: 214 rest info (13/14), 209 shop name
 * (18 saved/17), 210 phone (122 code needed, 16 saved, 15 failed or not saved), 213 rest cancelled
 * (11/12).
 */
class SendResponseListener implements ResultListener {
    final SettingPopupWindow host;

    SendResponseListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onResult(int requestId, int resultCode, Object result) {
        if (requestId == 214) {
            if (resultCode == 100) {
                // The raw result is stored on the popup before message 13 is sent, so it is
                // already in place when the handler reacts to 13 by calling restoreCloseInfo.
                this.host.closeInfoJson = (String) result;
                this.host.handler.obtainMessage(13).sendToTarget();
            } else {
                this.host.handler.obtainMessage(14).sendToTarget();
            }
        } else if (requestId == 209) {
            if (resultCode == 100) {
                // A server success still becomes 17 rather than 18 whenever saveShopInfo returns
                // false.
                boolean saved = this.host.saveShopInfo((String) result);
                this.host.handler.obtainMessage(saved ? 18 : 17).sendToTarget();
            } else {
                this.host.handler.obtainMessage(17).sendToTarget();
            }
        } else if (requestId == 210) {
            if (resultCode == 122) {
                // The result code itself is sent as the message, so 122 reaches the handler case
                // that asks the user to enter the SMS code they received.
                this.host.handler.obtainMessage(resultCode).sendToTarget();
            } else if (resultCode == 100) {
                boolean saved = this.host.saveUserInfo((String) result);
                this.host.handler.obtainMessage(saved ? 16 : 15).sendToTarget();
            } else {
                this.host.handler.obtainMessage(15).sendToTarget();
            }
        } else if (requestId == 213) {
            if (resultCode == 100) {
                this.host.handler.obtainMessage(11).sendToTarget();
            } else {
                this.host.handler.obtainMessage(12).sendToTarget();
            }
        }
    }
}
