/*
 * Finishes the activity that hosts a SetPromotionFragment by casting that fragment's context to
 * Activity.
 */
package com.pelnetec.suanllbz.order;

import android.app.Activity;
import android.view.View;

class CloseActivityListener implements View.OnClickListener {
		final SetPromotionFragment r;
		CloseActivityListener(SetPromotionFragment rr){this.r= rr;}
		@Override
		public void onClick(View v) {
			((Activity)r.context).finish();		
		}
		
	}
