/*
 * Click listener for CfMainFragment that starts ProductManager when its settings check passes.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.ProductManager;

class OpenProductManagerWhenAllowedListener implements View.OnClickListener {
    /**
     * The fragment that supplies the settings check, the Context and the startActivity call.
     */
    final CfMainFragment owner;

    OpenProductManagerWhenAllowedListener(CfMainFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        // Uses the same checkSettings(0) gate as the detail listener. When it returns false, the
        // click is ignored and ProductManager is not opened.
        if (this.owner.checkSettings(0)) {
            // Explicit intent naming ProductManager. It carries no extras.
            Intent intent = new Intent();
            intent.setClass(this.owner.context, ProductManager.class);
            this.owner.startActivity(intent);
        }
    }
}
