/*
 * Looks up the last order address for a phone number on a worker thread and hands the outcome to
 * the owning WriteOrderFragment. run signs a GET URL built from the configured base, the phone,
 * the stored token and user id, and the device id. It writes the reply into the fragment's address
 * field, then posts successCode, notFoundCode or errorCode to the fragment's handler, which
 * updates the address box and closes the progress dialog opened by queryAddress.
 */
package com.pelnetec.suanllbz.order;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.suanllbz.network.HttpUtil;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;

class AddressQueryThread extends Thread {
    final WriteOrderFragment owner;
    private final String phone;

    AddressQueryThread(WriteOrderFragment parent, String tel) {
        this.phone = tel;
        this.owner = parent;
    }

    @Override
    public void run() {
        try {
            String dat = HttpUtil
                .httpGet(
                    SMSService.buildSignedUrl(
                        AppConfig.serverConfig.get("查询顾客最近订单地址URL")
                            + "&phone=" + this.phone
                            + "&token="
                            + this.owner.prefs.getString(
                                "app_token", "")
                            + "&uid="
                            + this.owner.prefs.getString(
                                "app_userid", "")
                            + "&imei="
                            + ((TelephonyManager) this.owner.context
                                .getSystemService(
                                    "phone"))
                                    .getDeviceId(),
                        "GET", AppConfig.serverConfig.get("URL密码")));

            // The reply is stored before the message is posted, so the handler finds it in place
            // when it handles successCode.
            this.owner.address = dat;
            Log.i(WriteOrderFragment.logTag, "orderAdd=" + this.owner.address);
            if ((this.owner.address == null)
                || (this.owner.address.equals(""))) {
                this.owner.handler
                    .obtainMessage(WriteOrderFragment.notFoundCode)
                    .sendToTarget();
            } else {
                this.owner.handler
                    .obtainMessage(WriteOrderFragment.successCode)
                    .sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception still posts errorCode, so the progress dialog is dismissed rather than
            // left showing.
            this.owner.handler.obtainMessage(WriteOrderFragment.errorCode)
                .sendToTarget();
        }
    }
}
