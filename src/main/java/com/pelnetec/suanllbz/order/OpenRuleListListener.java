/*
 * Click listener for BusinessFragment that always starts DetailActivity, passing the extra
 * "action" as 10.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.DetailActivity;

/**
 * 打开 规则管理 (DetailActivity action 10), without a settings check.
 */
class OpenRuleListListener implements View.OnClickListener {
	final BusinessFragment mainActivity;
	OpenRuleListListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}
	@Override
	public void onClick(View v) {
		// The intent is built from mainActivity.context, but it is launched through
		// mainActivity.startActivity.
		Intent intent = new Intent(mainActivity.context, DetailActivity.class);
		intent.putExtra("action", 10);
		mainActivity.startActivity(intent);
	}
}
