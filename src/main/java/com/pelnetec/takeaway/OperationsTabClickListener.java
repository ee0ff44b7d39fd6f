/*
 * Bottom-bar click handler that highlights the operations tab by its id, then switches content to
 * the tab id AppConfig maps to the 运营 key.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class OperationsTabClickListener implements View.OnClickListener {
    final MySFActivity activity;
    
    OperationsTabClickListener(final MySFActivity mySFActivity) {
        super();
        this.activity = mySFActivity;
    }
    
    public void onClick(final View view) {
        this.activity.updateBottomBar(MySFActivity.operationTabId);
        this.activity.switchTab(AppConfig.tabIdOf("运营"));
    }
}
