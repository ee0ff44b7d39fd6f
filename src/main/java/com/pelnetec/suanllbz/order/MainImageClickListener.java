/*
 * Opens the image picker activity for the main image slot of the publish form.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.ImgSearchActivity;

class MainImageClickListener implements View.OnClickListener {
	final PublishFragment owner;
	MainImageClickListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// This must be set before the activity starts, because PublishFragment.onResume reads it
		// on return to put the picked path into the main image slot.
		PublishFragment.pickTarget = 0;
		Intent intent = new Intent(owner.context, ImgSearchActivity.class);
		owner.startActivity(intent);
	}
}
