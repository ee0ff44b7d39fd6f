package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.callmanager.model.Complaint;

class TousuSendSmsClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder c;
	private final int position;

	TousuSendSmsClickListener(CFTouSuList.ComplaintHolder c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	/**
	 * Action code 12 sends a promotion SMS to this number, through the server or locally depending
	 * on isNetDB.
	 */
	public void onClick(View v) {
		c.owner.showConfirmDialog(c.context, "您确定给"+
				((Complaint) c.complaints.get(position)).getPhone()+"发送促销活动短信吗？", 
				((Complaint) c.complaints.get(position)).getPhone(), 
				12);
	}
}
