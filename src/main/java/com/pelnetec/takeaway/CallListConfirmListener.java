/*
 * Positive-button handler built by CFCallOffhookList.showConfirmDialog with an action code, the
 * dialog's Context and a phone number. It carries out the confirmed action after closing the
 * dialog.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

/**
 * Confirm handler. Action 202 sends a promotion SMS to the number and 201 calls it. Any other code
 * only closes the dialog.
 */
class CallListConfirmListener implements DialogInterface.OnClickListener {
    final CFCallOffhookList owner;

    /**
     * Fixed at construction: each dialog gets its own listener holding its action, Context and
     * number.
     */
    private final int action;
    private final Context context;
    private final String phone;

    CallListConfirmListener(CFCallOffhookList cFCallOffhookList, int action, Context context, String phone) {
        owner = cFCallOffhookList;
        this.action = action;
        this.context = context;
        this.phone = phone;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface d, int i) {
        // Dismissed first, for every action code, before any call or SMS work starts.
        d.dismiss();
        if (action == 202) {
            // With isNetDB the server path reports to owner.handler. Otherwise OrderOperate sends
            // locally.
            if (owner.prefs.getBoolean("isNetDB", false)) {
                // Both paths pass 0L as the second argument with the row's number.
                OrderOperations.sendFreeProductSms(this.context, 0L, phone, owner.handler);
            } else {
                OrderOperate.sendPromotion(this.context, 0L, phone);
            }
        } else if (action == 201) {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            this.context.startActivity(intent);
        }
    }
}
