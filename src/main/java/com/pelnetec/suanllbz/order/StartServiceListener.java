/*
 * Asks to start the service once phone and name are stored; confirming code 17 calls
 * setAutoPhone(true).
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class StartServiceListener implements View.OnClickListener {
		final CfMainFragment r;
		StartServiceListener(CfMainFragment rr){this.r= rr;}

		public void onClick(View v) {
			if (r.checkSettings(0))
				r.showConfirmDialog(
						r.context,
						"开启服务吗?\n开启后,软件将依规则自动处理来电和短信.但并不影响您获悉每一个来电和短信.",
						17);
		}
	}
