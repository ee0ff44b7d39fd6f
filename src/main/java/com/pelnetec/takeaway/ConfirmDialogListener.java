/*
 * Runs the confirming action of the host's yes/no dialog, chosen by the type fixed at
 * construction. Type 19 saves the phone and SMS code with spaces removed. Type 0 sends the
 * promotion to customers idle for the entered number of days, either through the server or from
 * local orders, depending on the isNetDB preference. Any other type only closes the dialog.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

/**
 * 确定 of the popup's dialog: 19 registers the changed phone, 0 sends the promotion to the
 * customers who have not ordered within the days entered (server list or local orders).
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final SettingPopupWindow host;
    private final int type;

    ConfirmDialogListener(final SettingPopupWindow settingPopupWindow, final int type) {
        super();
        this.host = settingPopupWindow;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.type == 19) {
            this.host.savePhone(this.host.phoneEdit.getText().toString().replaceAll(" ", ""),
                    this.host.smsCodeEdit.getText().toString().replaceAll(" ", ""));
        } else if (this.type == 0) {
            try {
                // A blank or non-numeric entry throws NumberFormatException here; the catch below
                // logs it, and nothing is sent.
                long days = Long.parseLong(this.host.contentEdit.getText().toString().trim());
                if (this.host.prefs.getBoolean("isNetDB", false)) {
                    this.host.showProgress("请稍等...");
                    // Only the server path shows progress, and it passes the host's handler so the
                    // reply can reach the popup; a null phone means no single customer is chosen.
                    OrderOperations.sendFreeProductSms(this.host.context, days, null, this.host.handler);
                } else {
                    OrderOperate.sendPromotion(this.host.context, days, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
