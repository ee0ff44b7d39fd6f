package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.callmanager.model.Complaint;
import com.pelnetec.suanllbz.network.OrderOperations;

class ZanClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder c;
	private final int position;
	
	ZanClickListener(CFTouSuList.ComplaintHolder c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	public void onClick(View v) {
		// The progress dialog stays up until the owner's handler receives a result message.
		c.owner.showProgress("请稍等...");
		OrderOperations.praiseComplaint(c.context, ((Complaint) c.complaints.get(position)).getId(), c.owner.handler);
	}
}
