/*
 * Opens the image picker activity for the third extra image slot of the publish form.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.ImgSearchActivity;

class ThirdImageClickListener implements View.OnClickListener {
	final PublishFragment owner;
	ThirdImageClickListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// This must be set before the activity starts, because PublishFragment.onResume reads it
		// on return to decide which slot gets MyApp.imagePath.
		PublishFragment.pickTarget = 3;
		Intent intent = new Intent(owner.context, ImgSearchActivity.class);
		owner.startActivity(intent);
	}
}
