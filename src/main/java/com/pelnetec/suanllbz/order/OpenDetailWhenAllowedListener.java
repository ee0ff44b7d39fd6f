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
        // Does nothing unless CfMainFragment.access$2500(owner, 0) returns true. Only then does
        // DetailActivity start, with action 11.
        if (CfMainFragment.access$2500(this.owner, 0)) {
            Intent intent = new Intent(this.owner.context, DetailActivity.class);
            intent.putExtra("action", 11);
            this.owner.startActivity(intent);
        }
    }
}
