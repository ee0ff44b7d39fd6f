/*
 * Click handler that opens CFTouSuList through the fragment, but only when checkServiceSettings
 * returns true.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;

import com.pelnetec.takeaway.CFTouSuList;

/**
 * 打开 投诉列表界面
 */
class OpenComplaintListListener implements View.OnClickListener {
	final BusinessFragment mainActivity;

	OpenComplaintListListener(BusinessFragment mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {

		// When the check returns false, this listener does nothing further.
		if (mainActivity.checkServiceSettings()) {
			Intent intent = new Intent();
			intent.setClass(mainActivity.context, CFTouSuList.class);
			mainActivity.startActivity(intent);

		}
	}

}
