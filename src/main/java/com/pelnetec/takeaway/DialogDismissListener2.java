package com.pelnetec.takeaway;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else. The owner is stored but never read.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final SetNetPopupWindow owner;

    DialogDismissListener2(SetNetPopupWindow setNetPopupWindow) {
        this.owner = setNetPopupWindow;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
