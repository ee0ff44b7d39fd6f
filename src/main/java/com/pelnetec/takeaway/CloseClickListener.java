/*
 * Closes the detail screen: a click on the attached view finishes the held DetailActivity.
 */
package com.pelnetec.takeaway;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final DetailActivity activity;
	
	CloseClickListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.finish();
	}
	
}
