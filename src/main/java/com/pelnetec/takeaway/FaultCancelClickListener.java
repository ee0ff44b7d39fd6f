/*
 * Button of the setting popup. It stores 204 as the order list's unexpected action, then empties
 * and closes the popup through the host's clearAndDismiss.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.order.CfOrderListFragment;

class FaultCancelClickListener implements View.OnClickListener {
    final SettingPopupWindow host;
    
    FaultCancelClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }
    
    /**
     * Writes 204 to the static CfOrderListFragment.unexpectedAction, which every instance shares, then
     * dismisses.
     */
    public void onClick(final View view) {
        CfOrderListFragment.unexpectedAction = 204;
        this.host.clearAndDismiss();
    }
}
