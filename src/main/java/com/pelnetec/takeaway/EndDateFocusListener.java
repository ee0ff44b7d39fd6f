/*
 * Acts as a placeholder for FreeActionPopup's due-date field. Gaining focus clears the hint text,
 * and losing focus with an empty field puts the hint back.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class EndDateFocusListener implements OnFocusChangeListener {
	final FreeActionPopup owner;

	EndDateFocusListener(FreeActionPopup owner) { this.owner=owner; }

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.dueDateInput.getText().toString().equals("填写截止日期,如:20130102")) {
				owner.dueDateInput.setText("");
			}
		} else {
			if (owner.dueDateInput.getText().toString().equals("")) {
				owner.dueDateInput.setText("填写截止日期,如:20130102");
			}
		}
	}
}
