/*
 * Opens a centered ReplyPopupWindow for the clicked complaint's id. It then stores that
 * complaint's phone number in the owning list's filter field, after the popup is already shown.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;


class TousuReplyClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;

	TousuReplyClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		ReplyPopupWindow pop = new ReplyPopupWindow(adapter.context,v,adapter.complaints.get(position).getId());
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		
		adapter.owner.filter = adapter.complaints.get(position).getPhone();
	}
}
