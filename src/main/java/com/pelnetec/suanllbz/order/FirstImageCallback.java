/*
 * Receives the first extra image of a product being edited, once it has loaded in the background,
 * and shows it in the fragment's first real-image view.
 */
package com.pelnetec.suanllbz.order;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelnetec.suanllbz.network.AsyncImageLoader;

class FirstImageCallback implements AsyncImageLoader.ImageCallback {
	final PublishFragment owner;
	FirstImageCallback(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl, int target) {
		// A null drawable leaves the view unchanged, so a failed load keeps whatever visibility
		// the layout gave it.
		if (imageDrawable != null) {
			owner.realImg1View.setImageDrawable(imageDrawable);
			owner.realImg1View.setVisibility(View.VISIBLE);
		}
	}
}
