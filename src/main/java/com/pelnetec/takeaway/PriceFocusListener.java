/*
 * Placeholder behaviour for the price field: focus clears the hint text, and leaving the field
 * empty restores the hint, which FreeSaleSaveClickListener treats as unfilled.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class PriceFocusListener implements OnFocusChangeListener {
	final FreeActionPopup owner;

	PriceFocusListener(FreeActionPopup owner) { this.owner=owner; }

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.priceInput.getText().toString().equals("填写促销价格,如:0")) {
				owner.priceInput.setText("");
			}
		} else {
			if (owner.priceInput.getText().toString().equals("")) {
				owner.priceInput.setText("填写促销价格,如:0");
			}
		}
	}
}
