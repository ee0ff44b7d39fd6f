/*
 * Asks to send a row's customer the message built from the arrival template, after confirmation.
 * The click fills in the business name, records the order id on the fragment and opens dialog 17.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class SendTemplateClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    SendTemplateClickListener(CfOrderListFragment.OrderAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Only the business-name placeholder is substituted. If "app_username" is not set, the
        // empty default is inserted.
        String message = AppConfig.smsTemplates.get(AppConfig.arrivalTemplateKey)
                .replace(
                        "<企业名称>",
                        owner.fragment.prefs.getString("app_username",
                                ""));
        // The id is stored on the fragment so it outlasts this click.
        owner.fragment.arrivedOrderId = owner.orders.get(position).getId();
        owner.fragment.showConfirmDialog(owner.context,
                message,
                owner.orders.get(position).getCode(),
                17);
    }
}
