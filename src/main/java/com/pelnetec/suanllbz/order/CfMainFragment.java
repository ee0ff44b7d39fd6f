/*
 * Builds the main settings screen, giving each button a small listener object that holds a
 * back-reference to this fragment and uses its package-private prefs, context, handler and helper
 * methods. Most listeners first call checkSettings, then open an activity or popup or call
 * showConfirmDialog with an action code, which DialogActionListener runs when OK is pressed. The
 * service on/off state lives in the isAutoPhone preference: refreshServiceButtons reads it and
 * setAutoPhone writes it. Background work such as ClearSupplyThread reports back by posting
 * message codes to ResultHandler, which closes the shared progress dialog and shows the outcome.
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

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Credentials;

@SuppressLint("NewApi")
public class CfMainFragment extends Fragment {
	// 操作按钮
	private TextView startButton, stopButton, phoneButton, nameButton,
			ruleButton, productButton, assistButton, queryOrderButton,
			supplyButton, sendAreaButton, callOffhookButton, costumerButton,
			workOrRestButton, deleteSupplyButton ,freeProductButton,complaintButton,netButton;

	/**
	 * Preference file shared with every listener; keys used include isAutoPhone, isNetDB,
	 * app_userphone, app_username, app_token and app_userid.
	 */
	SharedPreferences prefs;
	// 对话框
	ProgressDialog progressDialog;
	/**
	 * Read only by ResultHandler for message code 1, which logs its secret and username.
	 */
	Credentials orderInfo;
	/**
	 * Number shown in the toast for message code 20.
	 */
	int sentCount = 0;
	
	private boolean busy = false;
	private MyApp app;
	/**
	 * Host activity, set in onCreateView; listeners cast it to Activity to finish it and use it
	 * for toasts, dialogs and intents.
	 */
	Context context;
	
	/**
	 * Created as a field with the no-argument Handler constructor, so it binds to the looper of
	 * the thread that builds the fragment, normally the main thread; worker threads post result
	 * codes here so UI work runs on that thread.
	 */
	Handler handler = new ResultHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.cfmain, null);
		this.context = getActivity();
		
		app = (MyApp) getActivity().getApplication();
		prefs = getActivity().getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);

		// Loads AppConfig before any listener can run, because ClearSupplyThread reads
		// AppConfig.serverConfig.
		AppConfig.init(context);
		
		// 服务开关按钮
		startButton = (TextView) view.findViewById(R.id.start);
		startButton.setOnClickListener(new StartServiceListener(this));
		stopButton = (TextView) view.findViewById(R.id.stop);
		stopButton.setOnClickListener(new StopServiceListener(this));

		// 设置按钮
		netButton=(TextView) view.findViewById(R.id.setNet);
		netButton.setOnClickListener(new NetSettingListener(this));
		 
		phoneButton = (TextView) view.findViewById(R.id.setPhone);
		phoneButton.setOnClickListener(new PhoneSettingListener(this));
		nameButton = (TextView) view.findViewById(R.id.setName);
		nameButton.setOnClickListener(new NameSettingListener(this));
		
		ruleButton = (TextView) view.findViewById(R.id.ruleList);
		ruleButton.setOnClickListener(new OpenDetailClickListener(this));
		productButton = (TextView) view.findViewById(R.id.setProduct);
		productButton.setOnClickListener(new OpenDetailWhenAllowedListener(this));
		
		assistButton = (TextView) view.findViewById(R.id.assistmanager);
		assistButton.setOnClickListener(new OpenProductManagerWhenAllowedListener(this));
		
		queryOrderButton = (TextView) view.findViewById(R.id.querycfOrder);
		
		supplyButton = (TextView) view.findViewById(R.id.setcfsupply);
		supplyButton.setOnClickListener(new OpenSupplyListener(this));
		
		sendAreaButton = (TextView) view.findViewById(R.id.setcfsendarea);
		sendAreaButton.setOnClickListener(new SendAreaListener(this));
		
		// 其他
		callOffhookButton=(TextView) view.findViewById(R.id.listcfcalloffhook);
		callOffhookButton.setText("来电清单&关注&代填订单");
		callOffhookButton.setOnClickListener(new OpenCallOffhookListener(this));
		costumerButton=(TextView) view.findViewById(R.id.listcfcostumer);
		costumerButton.setOnClickListener(new OpenCostumerListener(this));
		workOrRestButton=(TextView) view.findViewById(R.id.setworkorrest);
		workOrRestButton.setOnClickListener(new WorkOrRestListener(this));
		deleteSupplyButton=(TextView) view.findViewById(R.id.deletesupply);
		deleteSupplyButton.setOnClickListener(new ClearSupplyListener(this));
		freeProductButton = (TextView) view.findViewById(R.id.setfreeproduct);
		
		freeProductButton.setOnClickListener(new FreeProductListener(this));
		
		complaintButton= (TextView) view.findViewById(R.id.tousulist);
		complaintButton.setOnClickListener(new OpenComplaintListener(this));
		return view;
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the start and stop buttons already exist when their
		// visibility is set.
		refreshServiceButtons();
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
	 * Shows stop when isAutoPhone is true, otherwise shows start plus a toast. The flag defaults
	 * to true, so when nothing is stored the service is shown as running.
	 */
	private void refreshServiceButtons() {

		try {
			if (prefs.getBoolean("isAutoPhone", true)) {
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				Toast.makeText(context, "服务尚未开启,请点击按钮开启", Toast.LENGTH_LONG).show();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps one dialog for the fragment's life: the first call creates it and later calls only
	 * replace the message. show is skipped while the dialog is visible, so repeated calls don't
	 * stack; ResultHandler dismisses it.
	 */
	private void showProgress(String message) {
		
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(message);
		} else {
			progressDialog.setMessage(message);
		}
		if(!progressDialog.isShowing()) {progressDialog.show();}

	}
	

	
	/**
	 * The OK button hands actionCode to DialogActionListener. Only codes 14, 17 and 18 get a
	 * cancel button; codes 3, 5, 6 and 7 from ResultHandler offer OK only. Back is handled by
	 * DialogKeyListener.
	 */
	final void showConfirmDialog(Context context, String message,
			final int actionCode) {

		AlertDialog.Builder builderReminder = new AlertDialog.Builder(context);

		builderReminder.setIcon(R.drawable.ic_launcher);
		builderReminder.setTitle("信息");
		builderReminder.setMessage(message);
		builderReminder.setOnKeyListener(new DialogKeyListener(this));
		builderReminder.setPositiveButton("确定", new DialogActionListener(this, actionCode , context));
		if (actionCode == 17 || actionCode == 18||actionCode==14) {
			builderReminder.setNegativeButton("取消", new DismissListener(this));
		}

		builderReminder.show();

	}

	/**
	 * commit writes the flag synchronously before the buttons swap; true disables and hides start
	 * and shows stop, and false does the reverse.
	 */
	void setAutoPhone(boolean powered) {

		prefs.edit().putBoolean("isAutoPhone", powered).commit();
		if (powered == false) {
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
		}

		else {
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * The wait dialog must be shown before the thread starts, because the thread's result message
	 * 15 or 16 is what dismisses it.
	 */
	void clearSupply() {
		showProgress("请稍等...");
		new ClearSupplyThread(this).start();
	}

	/**
	 * Action 2 needs only app_userphone; any other action also needs app_username. A missing key
	 * shows a toast and returns false. For example, checkSettings(0) with a phone stored but no
	 * name shows the shop toast and returns false.
	 */
	boolean checkSettings(int action) {
		if (action == 2) {
			if (prefs.getString("app_userphone", null) == null) {
				Toast.makeText(context, "请先设置服务电话", Toast.LENGTH_LONG).show();
				return false;
			} else {
				return true;
			}
		} else {
			if (prefs.getString("app_userphone", null) == null) {
				Toast.makeText(context, "请先设置服务电话和店铺", Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (prefs.getString("app_username", null) == null) {
				Toast.makeText(context, "请先设置服务店铺", Toast.LENGTH_LONG)
						.show();
				return false;
			} else {
				return true;
			}
		}

	}

}
