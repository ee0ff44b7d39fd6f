package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.callmanager.model.Complaint;

class ReplyClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder c;
	private final int position;

	ReplyClickListener(CFTouSuList.ComplaintHolder c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	/**
	 * Action code 13 makes the confirm listener open the SMS app with the reply text.
	 */
	public void onClick(View v) {
		c.owner.showConfirmDialog(c.context, "确定给"+
				((Complaint) c.complaints.get(position)).getPhone()+"发短信回复吗?", 
				((Complaint) c.complaints.get(position)).getPhone(), 
				13);
	}
}
