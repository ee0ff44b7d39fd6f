/*
 * Switches CFCallOffhookList between the call log for dayOffset and the followed records. It flips
 * followedOnly, sets the button label to the view the next tap will show, reloads calls from the
 * matching source and redraws the list.
 */
package com.pelnetec.takeaway;

import android.view.View;

class ToggleViewListener implements View.OnClickListener {
    final CFCallOffhookList owner;

    ToggleViewListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (owner.followedOnly) {
            owner.followedOnly = false;
            owner.preCustomerBtn.setText("显示关注");
            owner.calls = owner.loadCallLog(owner.dayOffset);
            owner.refreshList();
            return;
        }
        owner.followedOnly = true;
        owner.preCustomerBtn.setText("显示来电");
        owner.calls = owner.loadCallRecords();
        owner.refreshList();
    }
}
