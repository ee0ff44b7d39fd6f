/*
 * Click listener that closes its SinaWeibo activity by calling finish on it when the view is
 * tapped.
 */
package com.pelnetec.takeaway;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SinaWeibo owner;

    FinishClickListener(SinaWeibo sinaWeibo) {
        this.owner = sinaWeibo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.owner.finish();
    }
}
