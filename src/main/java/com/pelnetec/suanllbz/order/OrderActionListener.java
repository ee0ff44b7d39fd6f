/*
 * Dialog button handler whose action depends on actionType. 10 places a call, 204 and 205 cancel
 * the order in unexpectedOrderId, 11 switches all pending orders to sending, and 15 switches the
 * single order in sendingOrderId. 17 records arrivedOrderId and texts the customer, 13 completes
 * deliveredOrderId, 29 marks unpaidOrderId as awaiting payment, and 18 reloads the pending list.
 * Most branches use the isNetDB preference to choose between a server call that reports through
 * the owner's handler and a direct local update. Order ids and times are read from owner fields at
 * click time, so they must be set before the dialog is shown.
 */
package com.pelnetec.suanllbz.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.SmsSender;

import java.text.SimpleDateFormat;
import java.util.Date;

class OrderActionListener implements DialogInterface.OnClickListener {
    /**
     * A value not matched in onClick only dismisses the dialog.
     */
    private final int actionType;
    /**
     * Used for the toasts; server calls, the call intent and local updates use the owner's
     * context.
     */
    private final Context context;
    private final String content;
    private final String phoneNumber;
    final CfOrderListFragment owner;

    OrderActionListener(CfOrderListFragment owner, int actionType, String phoneNumber, String content, Context context) {
        this.owner = owner;
        this.actionType = actionType;
        this.phoneNumber = phoneNumber;
        this.content = content;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.actionType == 10) {
            // The CALL action starts the call directly rather than opening the dialer, so it needs
            // the call-phone permission.
            this.owner.context.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNumber)));
        } else if (this.actionType == 204) {
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.saveDeletedOrderToSite(this.owner.context, CfOrderListFragment.unexpectedOrderId, this.phoneNumber, 204, this.owner.handler);
            } else {
                OrderOperate.cancelLocalOrder(this.owner.context, CfOrderListFragment.unexpectedOrderId, this.phoneNumber, this.content);
                this.owner.loadPendingFromLocal();
            }
            // The toast appears as soon as the cancel is started, before any server reply.
            Toast.makeText(this.context, "已取消订单并通知用户", Toast.LENGTH_SHORT).show();
        } else if (this.actionType == 205) {
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.saveDeletedOrderToSite(this.owner.context, CfOrderListFragment.unexpectedOrderId, this.phoneNumber, 205, this.owner.handler);
            } else {
                OrderOperate.cancelLocalOrder(this.owner.context, CfOrderListFragment.unexpectedOrderId, this.phoneNumber, this.content);
                this.owner.loadPendingFromLocal();
            }
            Toast.makeText(this.context, "已取消订单并通知用户", Toast.LENGTH_SHORT).show();
        } else if (this.actionType == 11) {
            Toast.makeText(this.context, "修改全部订单为:发送中", Toast.LENGTH_LONG).show();
            this.owner.showProgress("请稍等...");
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                // Online, markTodayOrdersSending is called right after the pending sync is queued.
                // Offline, all pending orders are sent locally.
                OrderOperations.startSendingAllOrders(this.owner.context, this.owner.handler);
                OrderOperations.markTodayOrdersSending();
            } else {
                // The offline path shows the wait dialog as well, so it relies on sendAllPending
                // or the owner's handler to close it.
                this.owner.sendAllPending();
            }
        } else if (this.actionType == 15) {
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.startSendingOrder(this.owner.context, String.valueOf(this.owner.sendingOrderId), this.phoneNumber, this.owner.handler, this.owner.sendingOrderTotal);
                // Online, the request is queued and the customer record for sendingOrderTime is
                // marked sending at once, with no toast from this branch.
                OrderOperations.markOrderSending(this.phoneNumber, this.owner.sendingOrderTime);
            } else {
                // The success toast follows the local update; a failure shows 操作不成功.
                try {
                    this.owner.markSingleSent(this.owner.sendingOrderId, this.phoneNumber);
                    Toast.makeText(this.context, "修改订单为:发送中,并通知顾客", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.context, "操作不成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (this.actionType == 17) {
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            Log.i("CFOrderList", today);
            String orderid = this.owner.prefs.getString("arrivedorderid", "");
            // arrivedorderid is a day-prefixed list separated by semicolons. A missing or older
            // prefix starts a new list with arrivedOrderId.
            if (orderid.equals("") || !orderid.startsWith(today)) {
                // For example, arrivedOrderId 12 on a new day stores "<today>;12", and a later 15
                // on the same day gives "<today>;12;15".
                this.owner.prefs.edit().putString("arrivedorderid", today + ";" + this.owner.arrivedOrderId).commit();
            } else {
                Log.i("CFOrderList", orderid);
                this.owner.prefs.edit().putString("arrivedorderid", orderid + ";" + this.owner.arrivedOrderId).commit();
            }
            // The SMS is sent whether a new list was started or an existing one extended.
            SmsSender.sendSms(this.owner.context, this.phoneNumber, this.content);
        } else if (this.actionType == 13) {
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.saveCompletedToSite(this.owner.context, this.phoneNumber, this.owner.deliveredOrderId, this.owner.handler);
                OrderOperations.updateCustomerSms(this.phoneNumber, Long.valueOf(this.owner.deliveredOrderTime), 11);
            } else {
                try {
                    // Offline completion passes an empty phone number, and an exception is only
                    // logged, with no toast.
                    this.owner.markOrderSent(this.owner.deliveredOrderId, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.actionType == 29) {
            // Offline, action 29 does nothing beyond dismissing the dialog.
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.saveAwaitingPaymentToSite(this.owner.context, this.phoneNumber, this.owner.unpaidOrderId, this.owner.handler);
                // This action passes state code 9 with unpaidOrderTime, where completion passes
                // 11.
                OrderOperations.updateCustomerSms(this.phoneNumber, Long.valueOf(this.owner.unpaidOrderTime), 9);
            }
        } else if (this.actionType == 18) {
            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                // Reloads the pending list from the source that isNetDB selects.
                this.owner.loadPendingFromNet();
            } else {
                this.owner.loadPendingFromLocal();
            }
        }
    }
}
