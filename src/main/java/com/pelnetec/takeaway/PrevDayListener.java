/*
 * Leaves the followed-only view, lowers dayOffset by one, reloads the call log for that offset and
 * redraws the list.
 */
package com.pelnetec.takeaway;

import android.view.View;

class PrevDayListener implements View.OnClickListener {
    final CFCallOffhookList owner;

    PrevDayListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.followedOnly = false;
        owner.dayOffset--;
        owner.calls = owner.loadCallLog(owner.dayOffset);
        owner.refreshList();
    }
}
