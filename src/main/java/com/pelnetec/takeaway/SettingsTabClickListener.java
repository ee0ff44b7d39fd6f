/*
 * Bottom-bar click handler that highlights the settings tab by its id, then switches content to
 * the tab id AppConfig maps to the 设置 key.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

class SettingsTabClickListener implements View.OnClickListener {
    final MySFActivity activity;
    
    SettingsTabClickListener(final MySFActivity mySFActivity) {
        super();
        this.activity = mySFActivity;
    }
    
    public void onClick(final View view) {
        this.activity.updateBottomBar(MySFActivity.settingTabId);
        this.activity.switchTab(AppConfig.tabIdOf("设置"));
    }
}
