/*
 * Receives the main image of a product being edited, once it has loaded in the background, and
 * shows it in the fragment's main image view.
 */
package com.pelnetec.suanllbz.order;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelnetec.suanllbz.network.AsyncImageLoader;

class MainImageCallback implements AsyncImageLoader.ImageCallback {
	final PublishFragment owner;
	MainImageCallback(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl, int target) {
		// A null drawable leaves the view unchanged, so a failed load keeps whatever visibility
		// the layout gave it.
		if (imageDrawable != null) {
			owner.mainImageView.setImageDrawable(imageDrawable);
			owner.mainImageView.setVisibility(View.VISIBLE);
		}
	}
}
