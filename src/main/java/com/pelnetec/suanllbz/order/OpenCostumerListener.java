/*
 * Starts the CFCostumerList activity with an explicit intent, but only after checkSettings(0)
 * confirms phone and name are stored.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFCostumerList;

class OpenCostumerListener implements View.OnClickListener {
		final CfMainFragment r;
		OpenCostumerListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			if (r.checkSettings(0)) {
				Intent intent = new Intent();
				intent.setClass(r.context, CFCostumerList.class);
				r.startActivity(intent);
			}
		}
	}
