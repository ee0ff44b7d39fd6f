/*
 * Back button of the setting popup; all it does is call the host's clearAndDismiss.
 */
package com.pelnetec.takeaway;

import android.view.View;

/**
 * 返回: empties the fields and closes the popup.
 */
class ResetConfigClickListener implements View.OnClickListener {
    final SettingPopupWindow host;

    ResetConfigClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onClick(final View view) {
        this.host.clearAndDismiss();
    }
}
