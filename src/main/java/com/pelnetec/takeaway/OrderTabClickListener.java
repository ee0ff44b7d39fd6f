/*
 * Bottom-bar click handler that highlights the order tab by its id, then switches content to the
 * tab id AppConfig maps to the 订单 key.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class OrderTabClickListener implements View.OnClickListener {
    final MySFActivity activity;
    
    OrderTabClickListener(final MySFActivity mySFActivity) {
        super();
        this.activity = mySFActivity;
    }
    
    public void onClick(final View view) {
        this.activity.updateBottomBar(MySFActivity.orderTabId);
        this.activity.switchTab(AppConfig.tabIdOf("订单"));
    }
}
