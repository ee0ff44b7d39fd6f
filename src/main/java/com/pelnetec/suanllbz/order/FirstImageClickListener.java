/*
 * Opens the image picker activity for the first extra image slot of the publish form.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.ImgSearchActivity;

class FirstImageClickListener implements View.OnClickListener {
	final PublishFragment owner;
	FirstImageClickListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// This must be set before the activity starts, because PublishFragment.onResume reads it
		// on return to decide which slot gets MyApp.imagePath.
		PublishFragment.pickTarget = 1;
		Intent intent = new Intent(owner.context, ImgSearchActivity.class);
		owner.startActivity(intent);
	}
}
