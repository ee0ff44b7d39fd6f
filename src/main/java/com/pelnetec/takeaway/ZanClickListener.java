/*
 * Shows the owner's progress dialog, then asks OrderOperations to praise the clicked complaint by
 * its id, passing the owner's handler to receive the result.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.network.OrderOperations;

class ZanClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;
	
	ZanClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		adapter.owner.showProgress("请稍等...");
		OrderOperations.praiseComplaint(adapter.context, adapter.complaints.get(position).getId(), adapter.owner.handler);
	}
}
