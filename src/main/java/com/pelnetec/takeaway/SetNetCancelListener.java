/*
 * Dialog button listener for the network settings popup that only closes the dialog it was pressed
 * in.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else. The owner is stored but never read.
 */
class SetNetCancelListener implements DialogInterface.OnClickListener {
    final SetNetPopupWindow owner;

    SetNetCancelListener(SetNetPopupWindow setNetPopupWindow) {
        this.owner = setNetPopupWindow;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int i) {
        // The button index is ignored, so every button given this listener behaves the same way.
        dialog.dismiss();
    }
}
