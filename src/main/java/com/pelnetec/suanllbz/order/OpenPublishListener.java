/*
 * Click listener for BusinessFragment that starts DetailActivity with the extra "action".
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.DetailActivity;

/**
 * 打开 发布产品 (DetailActivity action 11) once checkServiceSettings() passes.
 */
class OpenPublishListener implements View.OnClickListener {
	final BusinessFragment mainActivity;
	OpenPublishListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}
	@Override
	public void onClick(View v) {
		if (mainActivity.checkServiceSettings()) {
			Intent intent = new Intent(mainActivity.context, DetailActivity.class);
			// OpenRuleListListener starts the same DetailActivity with action 10. This extra is
			// the only thing that tells the two launches apart.
			intent.putExtra("action", 11);
			mainActivity.startActivity(intent);
		}
	}
}
