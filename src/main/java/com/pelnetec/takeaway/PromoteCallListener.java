/*
 * Asks for confirmation before calling an entry's number. The number is the text before the first
 * colon of the entry string, and action code 201 marks the confirmation as a call.
 */
package com.pelnetec.takeaway;

import android.view.View;

class PromoteCallListener implements View.OnClickListener {
    final CFCallOffhookList.CallListAdapter owner;

    private final int index;

    PromoteCallListener(CFCallOffhookList.CallListAdapter callListAdapter, int i) {
        owner = callListAdapter;
        index = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.list.showConfirmDialog(owner.context, "确定给" + ((String) owner.items.get(index)).split(":")[0] + "打电话吗?", ((String) owner.items.get(index)).split(":")[0], 201);
    }
}
