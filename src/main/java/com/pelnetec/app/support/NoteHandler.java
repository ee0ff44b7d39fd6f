/*
 * A Handler subclass that keeps a reference to its NoteActivity and overrides nothing.
 */
package com.pelnetec.app.support;

import android.os.Handler;

/** NoteActivity's handler; nothing posts to it yet. */
class NoteHandler extends Handler {

	final NoteActivity activity;

	NoteHandler(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}
}
