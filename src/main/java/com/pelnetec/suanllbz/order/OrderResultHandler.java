/*
 * Turns the result codes sent by CfOrderListFragment's loaders and server calls into UI work on
 * the handler's thread. After the dialog is closed, a switch on msg.what does one of four things:
 * redraws a list, starts loadPendingFromNet again, shows a toast or sends an SMS. The fragment's
 * list methods, its flags and the static pendingOrders are all reached through owner. Pending
 * results use codes 1 to 5, shipped 6 and 7, deleted 8 and 9, and date queries 91 to 93. Server
 * operations use codes from 312 up.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.SmsSender;

/**
 * Results of the order list's loaders and of the server calls its dialogs start. Every code first
 * closes the progress dialog.
 */
class OrderResultHandler extends Handler {
    /**
     * Fragment whose dialog, lists, preferences and flags the cases read and change.
     */
    final CfOrderListFragment owner;

    OrderResultHandler(CfOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }
        switch (msg.what) {
            // Codes 1 and 4 redraw the pending list with no message.
            case 1:
            case 4:
                this.owner.refreshPendingList();
                return;
            // Code 2 shows the toast and still redraws the pending list.
            case 2:
                Toast.makeText(this.owner.context, "没有当日未送到订单", Toast.LENGTH_SHORT).show();
                this.owner.refreshPendingList();
                return;
            case 3:
                // The dialog's type 18 loads the pending list again.
                this.owner.showConfirmDialog(this.owner.context, "网络连接不成功，重新加载吗？", null, 18);
                return;
            case 6:
                this.owner.refreshShippedList();
                return;
            case 7:
                Toast.makeText(this.owner.context, "没有当日已送到的订单", Toast.LENGTH_SHORT).show();
                this.owner.refreshShippedList();
                return;
            case 8:
                this.owner.refreshDeletedList();
                return;
            case 9:
                Toast.makeText(this.owner.context, "没有当日已删除的订单", Toast.LENGTH_SHORT).show();
                this.owner.refreshDeletedList();
                return;
            // Code 91 redraws the query results. Code 93 below only shows a toast and leaves the
            // list as it was.
            case 91:
                this.owner.refreshQueryList();
                return;
            case 93:
                Toast.makeText(this.owner.context, "此期间没有订单", Toast.LENGTH_SHORT).show();
                return;
            case 312:
                // An order was cancelled on the server: the pending list no longer holds it.
                this.owner.loadPendingFromNet();
                return;
            case 314:
                // As the local sendAllPending: the customers of the orders still in state 1 are told.
                this.owner.sendSmsForOrders(CfOrderListFragment.pendingOrders);
                this.owner.allStartSendButton.setEnabled(false);
                this.owner.loadPendingFromNet();
                return;
            case 316:
                Toast.makeText(this.owner.context, "修改订单为:发送中,并通知顾客", Toast.LENGTH_SHORT).show();
                this.owner.loadPendingFromNet();
                return;
            case 319:
                // "完成&通知" set notifyOnFinish and the customer's phone in notifyPhone.
                if (this.owner.notifyOnFinish) {
                    // <企业名称> becomes the stored app_username. <我的域名> becomes the configured 我的域名
                    // value followed by app_userphone; for example, domain D and phone P give DP.
                    // Missing preferences give empty strings.
                    SmsSender.sendSms(this.owner.context, this.owner.notifyPhone, AppConfig.smsTemplates.get(AppConfig.SEND_FINISH).replace("<企业名称>", this.owner.prefs.getString("app_username", "")).replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + this.owner.prefs.getString("app_userphone", "")));
                }
                // The flag is cleared here and by every failure code below, so a later finish that
                // was not meant to notify cannot inherit it.
                this.owner.notifyOnFinish = false;
                Toast.makeText(this.owner.context, "订单已发完成", Toast.LENGTH_SHORT).show();
                this.owner.loadPendingFromNet();
                return;
            case 334:
                this.owner.loadPendingFromNet();
                return;
            // Every failure code shares one toast and resets notifyOnFinish. No list is refreshed.
            case 5:
            case 92:
            case 313:
            case 315:
            case 317:
            case 320:
            case 335:
                this.owner.notifyOnFinish = false;
                Toast.makeText(this.owner.context, "操作不成功", Toast.LENGTH_SHORT).show();
                return;
            // Any other code is ignored once the dialog has been closed.
            default:
                return;
        }
    }
}
