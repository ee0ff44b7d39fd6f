/*
 * Leaves the followed-only view, raises dayOffset by one, reloads the call log for that offset and
 * redraws the list.
 */
package com.pelnetec.takeaway;

import android.view.View;

class NextDayListener implements View.OnClickListener {
    final CFCallOffhookList owner;

    NextDayListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.followedOnly = false;
        owner.dayOffset = 1 + owner.dayOffset;
        owner.calls = owner.loadCallLog(owner.dayOffset);
        owner.refreshList();
    }
}
