/*
 * Asks to stop the service with no settings check; confirming code 18 calls setAutoPhone(false).
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class StopServiceListener implements View.OnClickListener {
		final CfMainFragment r;
		StopServiceListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			r.showConfirmDialog(r.context, "停止服务吗?\n停止后,软件将不再处理来电和短信.",18);

		}
	}
