/*
 * Asks the owning complaint list to confirm calling this row's phone number, using action code 11,
 * which ComplaintOkListener turns into a direct call.
 */
package com.pelnetec.takeaway;

import android.view.View;


class TousuDialClickListener implements View.OnClickListener {

	final CFTouSuList.ComplaintHolder adapter;
	private final int position;

	TousuDialClickListener(CFTouSuList.ComplaintHolder adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	public void onClick(View v) {
		adapter.owner.showConfirmDialog(adapter.context, "确定给"+
				adapter.complaints.get(position).getPhone()+"打电话吗?", 
				adapter.complaints.get(position).getPhone(), 
				11);
	}
}
