/*
 * Asks to send a row's customer the order-sending message. The click fills the business name, the
 * domain placeholder and the order total into the template, then stores the order's id, timestamp
 * and total text on the fragment. Finally it opens confirmation dialog 15 for that order's code.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class SendTotalMessageClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    SendTotalMessageClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        String message = AppConfig.smsTemplates.get(AppConfig.orderSendingTemplateKey)
                .replace(
                        "<企业名称>",
                        owner.fragment.prefs.getString("app_username",
                                ""))
                .replace("<我的域名>",
                        AppConfig.serverConfig.get("我的域名") + owner.fragment.prefs.getString("app_userphone", ""));
        owner.fragment.sendingOrderId = owner.orders.get(position).getId();
        owner.fragment.sendingOrderTime = owner.orders.get(position).getTimestamp();
        // Builds the total text from the row's quantity and price. For example, quantity 3 and
        // price 45 give "合计3份45元".
        owner.fragment.sendingOrderTotal = ("合计" + owner.orders.get(position).getQuantity() + "份" + owner.orders.get(position).getPrice() + "元");
        // The total placeholder is filled last, from the text just stored on the fragment.
        owner.fragment.showConfirmDialog(owner.context,
                message.replaceAll("<订单合计>", owner.fragment.sendingOrderTotal),
                owner.orders.get(position).getCode(),
                15);
    }
}
