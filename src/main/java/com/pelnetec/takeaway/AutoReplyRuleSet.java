/*
 * Activity that inflates autoreplyset and wires R.id.mReturn to an AutoReplyExitClickListener
 * built on this activity.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.os.Bundle;

/** Auto-reply rule screen with only its exit button; nothing in the app opens it. */
public class AutoReplyRuleSet extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autoreplyset);
		findViewById(R.id.mReturn).setOnClickListener(new AutoReplyExitClickListener(this));
	}
}
