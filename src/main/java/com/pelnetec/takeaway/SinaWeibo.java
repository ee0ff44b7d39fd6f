/*
 * Activity that shows the sina layout and gives its sinaExit view a FinishClickListener built with
 * this activity.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.os.Bundle;

/** Screen with only an exit button; nothing in the app opens it. */
public class SinaWeibo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina);
		findViewById(R.id.sinaExit).setOnClickListener(new FinishClickListener(this));
	}
}
