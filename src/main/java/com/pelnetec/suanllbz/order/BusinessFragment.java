/*
 * Builds the business menu screen: it inflates the layout, opens the shared preferences and loads
 * the app config. Each button then gets its own listener object from this package, built with this
 * fragment so it can reach the context, preferences, handler and package-visible helpers. Those
 * listeners call back into showAlert, switchAutoPhone, clearSupply and checkServiceSettings.
 * Background work reports through the MessageHandler held in handler, while showProgress keeps a
 * single progress dialog. Auto-phone mode lives in the "isAutoPhone" preference and decides which
 * of the start and stop buttons is shown.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Credentials;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;

@SuppressLint("NewApi")
public class BusinessFragment extends Fragment {
	Context context;
	private TextView startButton;
	private TextView stopButton;
	private TextView setPhoneButton;
	private TextView setNameButton;
	private TextView ruleListButton;
	private TextView assistManagerButton;
	private TextView queryCfOrderButton;
	private TextView setNetButton;
	private TextView setProductButton;
	private TextView setFreeProductButton;
	private TextView setCfSupplyButton;
	private TextView setCfSendAreaButton;
	private TextView listCfCallOffHookButton;
	private TextView listCfCostumerButton;
	private TextView setWorkOrRestButton;
	private TextView deleteSupplyButton;
	private TextView complaintListButton;
	private TextView helpButton;
	private MyApp app;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	Credentials currentItem;
	int sentCount = 0;
	private boolean autoPhone = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.business, null);
		this.context = getActivity();
		this.app = (MyApp) getActivity().getApplication();
		// Same preferences file that WriteOrderFragment and its threads read for the token, user
		// id and "isNetDB" keys.
		this.prefs = getActivity().getSharedPreferences(
				"TakeawayServiceSettings", Context.MODE_PRIVATE);

		// Runs inside onCreateView, so the config is loaded before any of the buttons below can be
		// clicked.
		AppConfig.init(this.context);
		this.startButton = ((TextView) v.findViewById(R.id.start));
		this.startButton.setOnClickListener(new StartServiceClickListener(this));
		this.stopButton = ((TextView) v.findViewById(R.id.stop));
		this.stopButton.setOnClickListener(new StopServiceClickListener(this));
		this.setNetButton = ((TextView) v.findViewById(R.id.setNet));
		this.setNetButton.setOnClickListener(new OpenNetSettingListener(this));

		this.setPhoneButton = ((TextView) v.findViewById(R.id.setPhone));
		this.setPhoneButton.setOnClickListener(new OpenPhoneSettingListener(this));
		this.setNameButton = ((TextView) v.findViewById(R.id.setName));
		this.setNameButton
				.setOnClickListener(new OpenShopNameListener(this));
		this.ruleListButton = ((TextView) v.findViewById(R.id.ruleList));
		this.ruleListButton.setOnClickListener(new OpenRuleListListener(
				this));
		this.setProductButton = ((TextView) v.findViewById(R.id.setProduct));
		this.setProductButton.setOnClickListener(new OpenPublishListener(
				this));
		this.assistManagerButton = ((TextView) v
				.findViewById(R.id.assistmanager));
		this.assistManagerButton
				.setOnClickListener(new OpenProductManagerListener(this));

		this.queryCfOrderButton = ((TextView) v.findViewById(R.id.querycfOrder));

		this.setCfSupplyButton = ((TextView) v.findViewById(R.id.setcfsupply));
		this.setCfSupplyButton.setOnClickListener(new OpenSupplyManagerListener(
				this));

		this.setCfSendAreaButton = ((TextView) v
				.findViewById(R.id.setcfsendarea));
		this.setCfSendAreaButton
				.setOnClickListener(new OpenSendAreaListener(this));

		this.listCfCallOffHookButton = ((TextView) v
				.findViewById(R.id.listcfcalloffhook));
		// This label is set in code, replacing whatever text the layout gives the button.
		this.listCfCallOffHookButton.setText("来电清单&关注&代填订单");
		this.listCfCallOffHookButton
				.setOnClickListener(new OpenCallOffhookListListener(this));

		this.listCfCostumerButton = ((TextView) v
				.findViewById(R.id.listcfcostumer));
		this.listCfCostumerButton
				.setOnClickListener(new OpenCustomerListListener(this));

		this.setWorkOrRestButton = ((TextView) v
				.findViewById(R.id.setworkorrest));
		this.setWorkOrRestButton.setOnClickListener(new RestDaySetListener(
				this));

		this.deleteSupplyButton = ((TextView) v.findViewById(R.id.deletesupply));
		this.deleteSupplyButton.setOnClickListener(new ClearSupplyClickListener(
				this));

		this.setFreeProductButton = ((TextView) v
				.findViewById(R.id.setfreeproduct));
		this.setFreeProductButton
				.setOnClickListener(new OpenFreeProductListener(this));

		this.complaintListButton = ((TextView) v.findViewById(R.id.tousulist));
		this.complaintListButton
				.setOnClickListener(new OpenComplaintListListener(this));

		this.helpButton = ((TextView) v.findViewById(R.id.help));
		this.helpButton.setOnClickListener(new OpenDetailListener(this));

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created as a field initializer, so it exists from construction on, before onCreateView
	 * assigns the context.
	 */
	Handler handler = new MessageHandler(this);

	/**
	 * Reuses one dialog for the fragment's life: a later call only swaps the message, and show is
	 * skipped while the dialog is already visible, so repeated calls never stack dialogs.
	 */
	private void showProgress(String msg) {
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this.context);
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setMessage(msg);
		} else {
			this.progressDialog.setMessage(msg);
		}
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	final void showAlert(Context context, String msg, int action) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setIcon(R.drawable.ic_launcher);
		dialogBuilder.setTitle("信息");

		dialogBuilder.setMessage(msg);

		// The back key goes to BackKeyListener, and the OK button passes the action code and the
		// given context on to DialogResultListener, which decides what the code means.
		dialogBuilder.setOnKeyListener(new BackKeyListener(this));

		dialogBuilder.setPositiveButton("确定", new DialogResultListener(this,
				action, context));

		// Only actions 17 and 18 get a cancel button; every other action gives a one-button
		// dialog.
		if ((action == 17) || (action == 18)) {
			dialogBuilder.setNegativeButton("取消", new AlertCancelListener(
					this));
		}
		dialogBuilder.show();
	}

	// Lets the listener classes of this package switch the auto-phone mode.
	static void switchAutoPhone(BusinessFragment fragment, boolean auto) {
		fragment.setAutoPhone(auto);
	}

	/**
	 * Saves the flag with commit, which writes synchronously, then flips the buttons. With auto
	 * on, start is hidden and disabled while stop is shown and enabled, and the reverse when off,
	 * so exactly one of the two is visible.
	 */
	private void setAutoPhone(boolean auto) {
		this.prefs.edit().putBoolean("isAutoPhone", auto).commit();
		if (!auto) {
			this.startButton.setEnabled(true);
			this.stopButton.setEnabled(false);
			this.startButton.setVisibility(View.VISIBLE);
			this.stopButton.setVisibility(View.GONE);
		} else {
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(true);
			this.startButton.setVisibility(View.GONE);
			this.stopButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The progress dialog is shown before ClearSupplyWithoutTokenThread starts.
	 */
	void clearSupply() {
		showProgress("请稍等...");
		new ClearSupplyWithoutTokenThread(this).start();
	}

	/**
	 * Only checks that "app_userphone" exists; a stored empty string passes because just null is
	 * tested. On failure it shows a long toast and returns false so the calling listener can stop.
	 */
	final boolean checkServiceSettings() {
		String servicePhone = this.prefs.getString("app_userphone", null);
		if (servicePhone == null) {
			Toast.makeText(this.context, "请先设置服务电话和店铺", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}
}
