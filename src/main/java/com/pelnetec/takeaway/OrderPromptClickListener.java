package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.SmsSender;

class OrderPromptClickListener implements View.OnClickListener {
    final SettingPopupWindow host;
    
    OrderPromptClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }
    
    /**
     * Uses the queueTemplateKey template and replaces only <企业名称> with app_username. It sends the text
     * to host.notice, then closes.
     */
    public void onClick(final View view) {
        SmsSender.sendSms(this.host.context, this.host.notice, AppConfig.smsTemplates.get(AppConfig.queueTemplateKey).replace("<企业名称>", this.host.prefs.getString("app_username", "")));
        this.host.clearAndDismiss();
    }
}
