/*
 * Starts the CFTouSuList activity with an explicit intent, but only after checkSettings(0)
 * confirms phone and name are stored.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFTouSuList;

class OpenComplaintListener implements View.OnClickListener {
		final CfMainFragment r;
		OpenComplaintListener(CfMainFragment rr){this.r= rr;}

		public void onClick(View v) {

			if (r.checkSettings(0)) {
				Intent intent = new Intent();
				intent.setClass(r.context, CFTouSuList.class);
				r.startActivity(intent);
			}

		}
	}
