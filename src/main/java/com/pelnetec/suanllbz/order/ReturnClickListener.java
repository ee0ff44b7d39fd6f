/*
 * Leaves the per-product setting panel by hiding settingBox and showing the product list and
 * button row again, the reverse of ProductItemClickListener.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnClickListener;

class ReturnClickListener implements OnClickListener {
	final PromotionFragment promotion;

	ReturnClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onClick(View v) {
		promotion.settingBox.setVisibility(View.GONE);
		promotion.productBox.setVisibility(View.VISIBLE);
		promotion.buttonBox.setVisibility(View.VISIBLE);
	}

}
