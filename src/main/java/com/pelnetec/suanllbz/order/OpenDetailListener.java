/*
 * Click handler that always opens DetailActivity, without a settings check, and passes an action
 * extra.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.DetailActivity;

/**
 * 打开 明细页面
 */
class OpenDetailListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenDetailListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mainActivity.context, DetailActivity.class);

		// The literal 15 is boxed as an int extra, so the receiver must read it with getIntExtra
		// under the key "action".
		intent.putExtra("action", 15);

		mainActivity.startActivity(intent);
	}

}
