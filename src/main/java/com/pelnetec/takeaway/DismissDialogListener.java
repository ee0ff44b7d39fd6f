/*
 * Cancel action of the setting popup's confirmation dialog. onClick uses only the dialog it is
 * handed, so the popup's fields and state stay as they were.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * 取消 of the popup's dialog: only closes it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingPopupWindow host;

    DismissDialogListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
