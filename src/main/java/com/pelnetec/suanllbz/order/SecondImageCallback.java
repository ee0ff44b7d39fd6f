/*
 * Receives the second extra image of a product being edited, once it has loaded in the background,
 * and shows it in the fragment's second real-image view.
 */
package com.pelnetec.suanllbz.order;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelnetec.suanllbz.network.AsyncImageLoader;

class SecondImageCallback implements AsyncImageLoader.ImageCallback {
	final PublishFragment owner;
	SecondImageCallback(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl, int target) {
		// A null drawable leaves the view unchanged, so a failed load keeps whatever visibility
		// the layout gave it.
		if (imageDrawable != null) {
			owner.realImg2View.setImageDrawable(imageDrawable);
			owner.realImg2View.setVisibility(View.VISIBLE);
		}
	}
}
