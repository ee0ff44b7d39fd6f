package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.callmanager.model.Complaint;

class TousuDialClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder c;
	private final int position;

	TousuDialClickListener(CFTouSuList.ComplaintHolder c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	/**
	 * Action code 11 makes the confirm listener place a call to this number.
	 */
	public void onClick(View v) {
		c.owner.showConfirmDialog(c.context, "确定给"+
				((Complaint) c.complaints.get(position)).getPhone()+"打电话吗?", 
				((Complaint) c.complaints.get(position)).getPhone(), 
				11);
	}
}
