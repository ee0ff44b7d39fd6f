/*
 * Deletes one delivery sender from AssignTaskFragment. It drops the entry at the index fixed when
 * the listener was made, rewrites the cfSender setting from the remaining entries, and rebuilds
 * the sender views.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.Toast;

class RemoveSenderClickListener implements View.OnClickListener {

	final AssignTaskFragment owner;
	private final int index;

	RemoveSenderClickListener(AssignTaskFragment owner, int index) {
		this.owner=owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.validSenders.remove(index);

		// Each entry is followed by ';': entries a and b give "a;b;", and an empty list gives an
		// empty string.
		String cfSenders = "";
		for (int i = 0; i < owner.validSenders.size(); i++) {
			cfSenders += owner.validSenders.get(i) + ";";
		}
		owner.prefs.edit().putString("cfSender",
				cfSenders).commit();

		Toast.makeText(owner.context, "已删除配送人员", Toast.LENGTH_LONG).show();

		owner.buildSenderViews();
		
	}
	
}
