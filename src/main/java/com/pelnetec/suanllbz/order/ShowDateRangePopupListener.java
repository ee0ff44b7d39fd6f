/*
 * Date-range query for CfOrderListFragment. onClick resets the static queryStartDate, opens
 * SettingPopupWindow in mode 12 and registers itself as the dismiss listener. When the popup
 * closes, onDismiss reads the static start and end dates. With isNetDB set, it calls queryByTime
 * with millisecond bounds. Otherwise it calls queryByDate with the raw yyyyMMdd strings. The popup
 * and this listener share data only through those static fields.
 */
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

    ShowDateRangePopupListener(CfOrderListFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        // Cleared first, so that a popup closed without 確定 leaves null. onDismiss then returns
        // early instead of reusing the previous range.
        CfOrderListFragment.queryStartDate = null;
        SettingPopupWindow settingPopupWindow = new SettingPopupWindow(owner.context, v, 12);
        settingPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        settingPopupWindow.setOnDismissListener(this);
    }

    /**
     * The popup's 确定 leaves the start date in queryStartDate and the end date in queryEndDate,
     * both yyyyMMdd; closing it otherwise leaves queryStartDate null and queries nothing.
     */
    public void onDismiss() {
        if (CfOrderListFragment.queryStartDate == null) {
            return;
        }
        try {
            // Parsing uses the device's default time zone. A range whose start and end are the
            // same day runs from that day's midnight to 86400000 ms later.
            if (owner.prefs.getBoolean("isNetDB", false)) {
                // The end day is included whole.
                owner.queryByTime(new SimpleDateFormat("yyyyMMdd").parse(CfOrderListFragment.queryStartDate).getTime(),
                        new SimpleDateFormat("yyyyMMdd").parse(CfOrderListFragment.queryEndDate).getTime() + 86400000L);
            } else {
                // The local path passes the strings unparsed, so a ParseException can only come
                // from the server path.
                owner.queryByDate(CfOrderListFragment.queryStartDate, CfOrderListFragment.queryEndDate);
            }
        } catch (ParseException e) {
            Toast.makeText(owner.context, "日期格式不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
