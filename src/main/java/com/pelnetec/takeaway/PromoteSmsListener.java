/*
 * Asks for confirmation before sending a promotion SMS to an entry's number. The number is the
 * text before the first colon of the entry string, and action code 202 marks the confirmation as
 * an SMS.
 */
package com.pelnetec.takeaway;

import android.view.View;

class PromoteSmsListener implements View.OnClickListener {
    final CFCallOffhookList.CallListAdapter owner;

    private final int index;

    PromoteSmsListener(CFCallOffhookList.CallListAdapter callListAdapter, int i) {
        owner = callListAdapter;
        index = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.list.showConfirmDialog(owner.context, "确定给" + ((String) owner.items.get(index)).split(":")[0] + "发促销信息吗?", ((String) owner.items.get(index)).split(":")[0], 202);
    }
}
