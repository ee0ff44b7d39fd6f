/*
 * Shows a camera preview by setting a new CameraPreview view as the activity's whole content.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
	CameraPreview preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new CameraPreview(this);
		setContentView(preview);

	}
}
