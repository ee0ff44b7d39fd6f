/*
 * Click handler for one box-name row in InboxPopupWindow. It shows the progress dialog, then packs
 * owner.selectedIds into the box named at this row's position; the result arrives on
 * owner.handler.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelnetec.suanllbz.network.OrderOperations;

class InboxItemClickListener implements OnClickListener {
	final InboxPopupWindow owner;
	private final int position;
	
	InboxItemClickListener(InboxPopupWindow owner, int pos) { this.owner=owner; this.position=pos; }

	public void onClick(View v) {
		owner.showProgress("请稍等...");
		OrderOperations.packOrdersInBox(owner.receiverNames.get(position), owner.selectedIds, owner.context, owner.handler);
	}
}
