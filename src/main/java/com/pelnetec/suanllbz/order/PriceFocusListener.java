/*
 * Does for the price field what DueDateFocusListener does for the due date. Focus clears priceHint
 * if it is the text, and leaving the field empty puts it back.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class PriceFocusListener implements OnFocusChangeListener {
	final PromotionFragment promotion;

	PriceFocusListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (promotion.priceInput.getText().toString()
					.equals(promotion.priceHint))
				promotion.priceInput.setText("");
		} else {
			if (promotion.priceInput.getText().toString().equals(""))
				promotion.priceInput.setText(promotion.priceHint);
		}
	}

}
