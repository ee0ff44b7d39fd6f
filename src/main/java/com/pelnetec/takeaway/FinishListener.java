/*
 * Click listener that ends the CFCallOffhookList activity through finish when its view is tapped.
 */
package com.pelnetec.takeaway;

import android.view.View;

class FinishListener implements View.OnClickListener {
    final CFCallOffhookList owner;

    FinishListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.finish();
    }
}
