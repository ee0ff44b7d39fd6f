package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;

import com.pelnetec.callmanager.model.Complaint;

class TousuReplyClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder c;
	private final int position;

	TousuReplyClickListener(CFTouSuList.ComplaintHolder c, int pos) {
		super();
		this.c = c;
		position = pos;
	}

	public void onClick(View v) {
		ReplyPopupWindow pop = new ReplyPopupWindow(c.context,v,((Complaint) c.complaints.get(position)).getId());
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		
		// The complaint's phone is kept in the owner's filter field, since the popup receives only
		// the product code.
		c.owner.filter = ((Complaint) c.complaints.get(position)).getPhone();
	}
}
