/*
 * On a tap, passes the NoteActivity's current title and content text to its saveNote method, title
 * first.
 */
package com.pelnetec.app.support;

import android.view.View;

class NoteSaveClickListener implements View.OnClickListener {

	final NoteActivity activity;

	NoteSaveClickListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveNote(activity.titleEdit.getText().toString(), activity.contentEdit.getText().toString());
	}
}
