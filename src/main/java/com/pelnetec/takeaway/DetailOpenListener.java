package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;

/**
 * Opens DetailActivity with action 13. MyApp.orderPhone keeps whatever value it already has.
 */
class DetailOpenListener implements View.OnClickListener {
    final CFCallOffhookList owner;

    DetailOpenListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, DetailActivity.class);
        intent.putExtra("action", 13);
        owner.startActivity(intent);
    }
}
