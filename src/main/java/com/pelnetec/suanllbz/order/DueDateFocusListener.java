/*
 * Moves dueDateHint in and out of the due-date field as focus changes. Gaining focus clears the
 * field only when its text is the hint, and leaving an empty field puts the hint back.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class DueDateFocusListener implements OnFocusChangeListener {
	final PromotionFragment promotion;

	DueDateFocusListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (promotion.dueDateInput.getText().toString()
					.equals(promotion.dueDateHint))
				promotion.dueDateInput.setText("");
		} else {
			if (promotion.dueDateInput.getText().toString().equals(""))
				promotion.dueDateInput.setText(promotion.dueDateHint);
		}
	}

}
