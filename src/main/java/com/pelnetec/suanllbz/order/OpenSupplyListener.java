/*
 * Starts the CFSupplyManager activity with an explicit intent, but only after checkSettings(0)
 * confirms phone and name are stored.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFSupplyManager;

class OpenSupplyListener implements View.OnClickListener {
		final CfMainFragment r;
		OpenSupplyListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {

			if (r.checkSettings(0)) {
				Intent intent = new Intent();
				intent.setClass(r.context, CFSupplyManager.class);
				r.startActivity(intent);		
			}
		
		}
	}
