package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelnetec.takeaway.SettingPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Opens the popup for the query's start and end dates; once it closes, queries the orders of
 * those days (list mode 24).
 */
class ShowDateRangePopupListener implements android.view.View.OnClickListener, PopupWindow.OnDismissListener {

    final CfOrderListFragment owner;

    ShowDateRangePopupListener(CfOrderListFragment paramCfOrderListFragment) {
        super();
        owner = paramCfOrderListFragment;
    }

    public void onClick(View paramView) {
        CfOrderListFragment.currentDate = null;
        SettingPopupWindow settingPopupWindow = new SettingPopupWindow(owner.context, paramView, 12);
        settingPopupWindow.showAtLocation(paramView, Gravity.CENTER, 0, 0);
        settingPopupWindow.setOnDismissListener(this);
    }

    /**
     * The popup's 确定 leaves the start date in currentDate and the end date in selectedAddress,
     * both yyyyMMdd; closing it otherwise leaves currentDate null and queries nothing.
     */
    public void onDismiss() {
        if (CfOrderListFragment.currentDate == null) {
            return;
        }
        try {
            if (owner.prefs.getBoolean("isNetDB", false)) {
                // The end day is included whole.
                owner.exportByTime(new SimpleDateFormat("yyyyMMdd").parse(CfOrderListFragment.currentDate).getTime(),
                        new SimpleDateFormat("yyyyMMdd").parse(CfOrderListFragment.selectedAddress).getTime() + 86400000L);
            } else {
                owner.exportByDate(CfOrderListFragment.currentDate, CfOrderListFragment.selectedAddress);
            }
        } catch (ParseException e) {
            Toast.makeText(owner.context, "日期格式不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
