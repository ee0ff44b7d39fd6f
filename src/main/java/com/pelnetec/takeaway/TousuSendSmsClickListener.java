/*
 * Asks the owning complaint list to confirm sending a promotion SMS to this row's phone, using
 * action code 12, which ComplaintOkListener sends through the network or local promotion path.
 */
package com.pelnetec.takeaway;

import android.view.View;


class TousuSendSmsClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;

	TousuSendSmsClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		adapter.owner.showConfirmDialog(adapter.context, "您确定给"+
				adapter.complaints.get(position).getPhone()+"发送促销活动短信吗？", 
				adapter.complaints.get(position).getPhone(), 
				12);
	}
}
