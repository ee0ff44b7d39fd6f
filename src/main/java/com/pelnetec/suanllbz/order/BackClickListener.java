/*
 * Attached by PromotionFragment to its back button, and keeps a reference to that fragment for its
 * click handler.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final PromotionFragment promotion;

	BackClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onClick(View v) {
	}

}
