package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

/**
 * Sets the static MyApp.orderPhone to the tapped entry's number before opening DetailActivity with
 * action 13. Other screens see this value.
 */
class DetailSelectListener implements View.OnClickListener {
    final CFCallOffhookList.CallListAdapter owner;

    private final int index;

    DetailSelectListener(CFCallOffhookList.CallListAdapter callListAdapter, int i) {
        owner = callListAdapter;
        index = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        MyApp.orderPhone = ((String) owner.items.get(index)).split(":")[0];
        Intent intent = new Intent(owner.list.context, DetailActivity.class);
        intent.putExtra("action", 13);
        owner.list.startActivity(intent);
    }
}
