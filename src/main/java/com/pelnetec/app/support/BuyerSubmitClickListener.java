/*
 * Routes a tap on the submit button to BuyerActivity.saveBuyer, which stores the fields and
 * refreshes the list.
 */
package com.pelnetec.app.support;

import android.view.View;

class BuyerSubmitClickListener implements View.OnClickListener {

	final BuyerActivity activity;

	BuyerSubmitClickListener(BuyerActivity buyerActivity) {
		this.activity = buyerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveBuyer();
	}
}
