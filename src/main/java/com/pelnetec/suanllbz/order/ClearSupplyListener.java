/*
 * Asks for confirmation before clearing supply once phone and name are set; code 14 adds a cancel
 * button, and OK leads to clearSupply.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;

class ClearSupplyListener implements View.OnClickListener {
		final CfMainFragment r;
		ClearSupplyListener(CfMainFragment rr){this.r= rr;}
		
		public void onClick(View v) {
			if (r.checkSettings(0)) {
				r.showConfirmDialog(r.context, "确定清空供应量吗？",
						14);
			}
		}
	}
