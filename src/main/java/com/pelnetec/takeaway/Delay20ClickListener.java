/*
 * Click handler that sends the delay SMS to the host's notice target with a 20-minute value, then
 * clears and dismisses the host popup.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.SmsSender;

class Delay20ClickListener implements View.OnClickListener {
    final SettingPopupWindow host;
    
    Delay20ClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }
    
    public void onClick(final View view) {
        // The <企业名称> tag is filled from app_username, or empty if unset. replaceAll reads <延迟时间>
        // as a regex, which still matches it literally.
        SmsSender.sendSms(this.host.context, this.host.notice, AppConfig.smsTemplates.get(AppConfig.delayTemplateKey).replace("<企业名称>", this.host.prefs.getString("app_username", "")).replaceAll("<延迟时间>", "20"));
        this.host.clearAndDismiss();
    }
}
