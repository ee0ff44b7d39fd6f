/*
 * Gated counterpart of OpenDetailClickListener for a CfMainFragment: it asks the fragment's own
 * settings check before launching the same DetailActivity, and the two listeners send different
 * action values in the intent.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.DetailActivity;

class OpenDetailWhenAllowedListener implements View.OnClickListener {
    final CfMainFragment owner;

    OpenDetailWhenAllowedListener(CfMainFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless checkSettings(0) passes. Only then does DetailActivity start, with
        // action 11.
        if (this.owner.checkSettings(0)) {
            Intent intent = new Intent(this.owner.context, DetailActivity.class);
            intent.putExtra("action", 11);
            this.owner.startActivity(intent);
        }
    }
}
