/*
 * Button of the setting popup. It stores 205 as the order list's unexpected action, then empties
 * and closes the popup through the host's clearAndDismiss.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.order.CfOrderListFragment;

class OverAreaClickListener implements View.OnClickListener {
    final SettingPopupWindow host;
    
    OverAreaClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }
    
    /**
     * Writes 205 to the static CfOrderListFragment.unexpectedAction, which every instance shares, then
     * dismisses.
     */
    public void onClick(final View view) {
        CfOrderListFragment.unexpectedAction = 205;
        this.host.clearAndDismiss();
    }
}
