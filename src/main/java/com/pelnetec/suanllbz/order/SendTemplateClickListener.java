package com.pelnetec.suanllbz.order;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Product;

/**
 * Asks to send the "send" template message to this row's order.
 */
class SendTemplateClickListener implements android.view.View.OnClickListener {

    final CfOrderListFragment.OrderAdapter owner;
    private final int position;

    SendTemplateClickListener(CfOrderListFragment.OrderAdapter paramOrderAdapter, int position) {
        super();
        owner = paramOrderAdapter;
        this.position = position;
    }

    public void onClick(View paramView) {
        // Puts the stored app_username into the company placeholder. A missing username leaves it
        // empty.
        String str = ((String) AppConfig.smsTemplates.get(AppConfig.arrivalTemplateKey))
                .replace(
                        "<企业名称>",
                        owner.fragment.prefs.getString("app_username",
                                ""));
        // The dialog receives only the text and code. The order id therefore has to be stored on
        // the fragment before it opens.
        owner.fragment.inboxCount = ((Product) owner.orders.get(position)).getId();
        owner.fragment.showConfirmDialog(owner.context,
                str,
                ((Product) owner.orders.get(position)).getCode(),
                17);
    }
}
