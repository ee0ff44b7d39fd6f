/*
 * Bottom-bar click handler that logs the click, highlights the promotion tab by its id, then
 * switches content to the tab id AppConfig maps to the 促销 key.
 */
package com.pelnetec.takeaway;

import android.util.Log;
import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class PromotionTabClickListener implements View.OnClickListener {
    final MySFActivity activity;
    
    PromotionTabClickListener(final MySFActivity mySFActivity) {
        super();
        this.activity = mySFActivity;
    }
    
    public void onClick(final View view) {
        Log.i("MySFActivity", "OnClickListener promotionCL");
        this.activity.updateBottomBar(MySFActivity.promotionTabId);
        this.activity.switchTab(AppConfig.tabIdOf("促销"));
    }
}
