package com.pelnetec.takeaway;

import android.view.View;

/**
 * Close button; it finishes the DetailActivity.
 */
class CloseClickListener implements View.OnClickListener {
	
	final DetailActivity c;
	
	CloseClickListener(DetailActivity c) {
		super();
		this.c = c;
	}

	
	public void onClick(View v) {
		c.finish();
	}
	
}
