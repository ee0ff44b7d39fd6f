/*
 * Asks the owning complaint list to confirm an SMS reply to this row's phone number, using action
 * code 13, which ComplaintOkListener handles as an SMS compose.
 */
package com.pelnetec.takeaway;

import android.view.View;


class ReplyClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;

	ReplyClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		adapter.owner.showConfirmDialog(adapter.context, "确定给"+
				adapter.complaints.get(position).getPhone()+"发短信回复吗?", 
				adapter.complaints.get(position).getPhone(), 
				13);
	}
}
