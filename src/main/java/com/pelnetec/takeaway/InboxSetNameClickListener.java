/*
 * Sends the text typed into the popup's name field as the box name for owner.selectedIds, after
 * showing the progress dialog. The result reaches owner.handler, just as a row click's does.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.pelnetec.suanllbz.network.OrderOperations;

class InboxSetNameClickListener implements OnClickListener {
	final InboxPopupWindow owner;
	private final EditText nameField;
	
	InboxSetNameClickListener(InboxPopupWindow owner, EditText nameObj) { this.owner=owner; this.nameField=nameObj; }

	public void onClick(View v) {
		owner.showProgress("请稍等...");
		OrderOperations.packOrdersInBox(nameField.getText().toString(), owner.selectedIds, owner.context, owner.handler);
	}
}
