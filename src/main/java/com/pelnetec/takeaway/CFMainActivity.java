/*
 * Main menu screen: each text entry gets a click listener built from this activity, which opens
 * the matching feature. The "isNetDB" preference shows the network-settings entry and hides the
 * product entry, so the menu differs between network and local mode. Several entries in the shared
 * layout are hidden because this screen gives them no action. showDialog and clearSupply serve the
 * listeners: one shows a message with a mode-specific OK action, the other shows progress and
 * starts a clearing thread.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Credentials;
import com.pelnetec.suanllbz.config.AppConfig;

public class CFMainActivity extends Activity {
	ProgressDialog progressDialog;
	private MyApp app;

	Context context;
	int pendingCount = 0;
	Credentials dataHelper;
	SharedPreferences prefs;
	private TextView setNetButton, setProductButton, queryOrderView,
			setSupplyButton;
	private TextView sendAreaButton;
	private TextView callOffHookButton;
	private TextView costumerButton;
	private TextView workOrRestButton, deleteSupplyButton;
	private TextView freeProductButton;
	private TextView tousuButton;
	private TextView assistManagerButton;
	private boolean busy = false;

	/**
	 * A single dialog is reused: created on the first call, then only its message changes, and it
	 * is shown only when hidden.
	 */
	private void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(text);
		} else {
			progressDialog.setMessage(text);

		}
		if (progressDialog.isShowing() == false) {
			progressDialog.show();
		}
	}

	/**
	 * Only the first back-key event finishes the activity; repeats from a held key are ignored,
	 * and the event still reaches the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfmain);
		app = (MyApp) getApplication();
		prefs = this.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		context = this;
		
		AppConfig.init(context);

		setNetButton = (TextView) findViewById(R.id.setNet);
		// In network mode the network-settings entry is made visible; otherwise it keeps the
		// visibility set in the layout.
		if (prefs.getBoolean("isNetDB", false)) {
			setNetButton.setVisibility(View.VISIBLE);
		}
		setNetButton.setOnClickListener(new OpenSetNetListener(this));

		setProductButton = (TextView) findViewById(R.id.setProduct);
		if (prefs.getBoolean("isNetDB", false)) {
			setProductButton.setVisibility(View.GONE);
		}
		setProductButton.setOnClickListener(new OpenProductPopupListener(this));
		// The order-query entry is only looked up here; no click listener is attached to it.
		queryOrderView = (TextView) findViewById(R.id.querycfOrder);

		setSupplyButton = (TextView) findViewById(R.id.setcfsupply);
		setSupplyButton.setOnClickListener(new OpenSupplyListener(this));

		sendAreaButton = (TextView) findViewById(R.id.setcfsendarea);
		sendAreaButton.setOnClickListener(new ShowSettingListener(this));

		callOffHookButton = (TextView) findViewById(R.id.listcfcalloffhook);
		// Overrides the layout's label at runtime.
		callOffHookButton.setText("来电清单&关注&代填订单");

		callOffHookButton.setOnClickListener(new OpenCallOffhookListener(this));

		costumerButton = (TextView) findViewById(R.id.listcfcostumer);
		costumerButton.setOnClickListener(new OpenCostumerListener(this));

		workOrRestButton = (TextView) findViewById(R.id.setworkorrest);
		workOrRestButton.setOnClickListener(new RestDayListener(this));
		deleteSupplyButton = (TextView) findViewById(R.id.deletesupply);

		deleteSupplyButton.setOnClickListener(new ClearSupplyListener(this));

		freeProductButton = (TextView) findViewById(R.id.setfreeproduct);
		freeProductButton.setOnClickListener(new ShowMenuListener(this));

		tousuButton = (TextView) findViewById(R.id.tousulist);
		tousuButton.setOnClickListener(new OpenComplaintListener(this));
		assistManagerButton = (TextView) findViewById(R.id.assistmanager);
		assistManagerButton.setOnClickListener(new OpenProductListener(this));
		// cfmain also holds the fragments' entries for the service, phone, name and rules; this
		// screen has no listeners for them, so they are hidden.
		for (int id : new int[] { R.id.start, R.id.stop, R.id.setPhone, R.id.setName, R.id.ruleList }) {
			findViewById(id).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Created when the activity object is constructed, before onCreate runs, and bound to this
	 * activity.
	 */
	Handler handler = new MainMessageHandler(this);

	/**
	 * The mode value goes to the OK listener, so one dialog can lead to different follow-up
	 * actions. There is no cancel button; the back key is handled by BackKeyListener.
	 */
	final void showDialog(Context context0, String msg, int mode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context0);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setOnKeyListener(new BackKeyListener(this));
		builder.setPositiveButton("确定", new MainDialogClickListener(this,
				mode, context0));
		builder.show();
	}

	/**
	 * Progress is shown before the thread starts, so the dialog is already up while the clearing
	 * work runs.
	 */
	void clearSupply() {
		showProgress("请稍等...");
		new ClearSupplyThread(this).start();

	}

}
