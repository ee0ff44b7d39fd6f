/*
 * Shows the stock code saved in MySupportService.prefs under the key gpcode, or a fixed default
 * when none is saved. GpSubmitClickListener stores the edited value.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.pelnetec.takeaway.R;

/** Sets the stock code whose price the widget shows. */
public class GPActivity extends Activity {

	EditText codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp);
		codeEdit = (EditText) findViewById(R.id.widget_gpedit);
		codeEdit.setText(MySupportService.prefs.getString("gpcode", "600029"));
		findViewById(R.id.widget_gpsubmit).setOnClickListener(new GpSubmitClickListener(this));
	}
}
