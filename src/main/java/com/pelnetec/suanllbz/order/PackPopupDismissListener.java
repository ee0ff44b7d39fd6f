/*
 * After the packing popup closes, it clears the fragment's selection and then reloads pending
 * orders from the network when the "isNetDB" preference is true, or from local storage otherwise.
 */
package com.pelnetec.suanllbz.order;

class PackPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final PackPopupClickListener owner;

    PackPopupDismissListener(PackPopupClickListener listener) {
        super();
        owner = listener;
    }

    public void onDismiss() {
        owner.owner.orderById.clear();
        if (owner.owner.prefs.getBoolean("isNetDB", false))
            owner.owner.loadPendingFromNet();
        else
            owner.owner.loadPendingFromLocal();
    }
}
