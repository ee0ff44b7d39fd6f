/*
 * The submit button's listener calls showDialog with a confirm text. In that dialog, OK goes to
 * RebootActionListener and Cancel goes to RebootExitListener.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.pelnetec.takeaway.R;

/** The widget's reboot screen: its button asks for a confirm, then the phone is rebooted. */
public class MyRebootActivity extends Activity {

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreboot);
		context = this;
		findViewById(R.id.widget_reboot_submit).setOnClickListener(new RebootSubmitClickListener(this));
	}

	final void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("信息");
		builder.setMessage(message);
		// requestCode 0 is not 15, so Back dismisses the dialog and also finishes this activity.
		builder.setOnKeyListener(new DialogKeyListener(this, 0));
		builder.setPositiveButton("确定", new RebootActionListener(this));
		builder.setNegativeButton("取消", new RebootExitListener(this));
		builder.show();
	}
}
