/*
 * Starts DetailActivity from the owning CfMainFragment on every click, with the int extra "action"
 * set to 10 and no settings check first.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.DetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
    final CfMainFragment owner;

    OpenDetailClickListener(CfMainFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, DetailActivity.class);
        intent.putExtra("action", 10);
        this.owner.startActivity(intent);
    }
}
