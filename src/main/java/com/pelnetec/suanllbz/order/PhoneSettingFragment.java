/*
 * Screen where the owner's phone number is entered and verified by SMS code. onCreateView opens
 * the TakeawayServiceSettings preferences, builds an HttpHelper that reports to a
 * PhoneResponseListener, and wires the send-code link, the confirm button and the return button.
 * The click listeners validate input and call submitPhone, which sends request 210. The listener
 * turns each reply into a message code for PhoneResultHandler, and that handler dismisses the
 * shared progress dialog. A successful activation stores phone, uid and token through
 * saveUserInfo, and the activity is then closed. Fields are package-private so the listener and
 * handler classes can read and change them directly.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network2.HttpHelper;
import com.pelnetec.suanllbz.network.FileOperate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PhoneSettingFragment extends Fragment {


	View rootView;

	
	/**
	 * Holds getActivity(); closeActivity casts it back to Activity.
	 */
	Context context;
	/**
	 * The listeners compare the typed number with app_userphone from this file.
	 */
	SharedPreferences prefs;

	/**
	 * One dialog shared by showProgress and every handler case that dismisses it; null until first
	 * shown.
	 */
	ProgressDialog progressDialog;
	private int dialogWidth;

	private MyApp app;
	private EditText passwordEdit, cfSupplyEdit, callReplyAudioEdit,
	groupReplyTimeEdit, closeDateEdit;

	/**
	 * Raw reply bodies that PhoneResponseListener stores for requests 210 and 214.
	 */
	String activateResult, verifyResult;


	HttpHelper httpRequester;
	private Button confirmButton;


	EditText phoneEdit, smsCodeEdit;
	private TextView sendSmsView;
	
	private Button returnButton, cancelButton;


	private int screenWidth;
	private int screenHeight;

	private TextView noteView;

	int sentCount = 0;
	/**
	 * ChangePhoneDialogListener reads this as a long for action 0.
	 */
	String orderId;

	/**
	 * Set by ConfirmPhoneClickListener when a different number is first confirmed; while it is
	 * true, later presses submit without asking again.
	 */
	boolean pendingChange = false;

	/**
	 * Built with the fragment, so it exists before onCreateView attaches the listeners that post
	 * to it.
	 */
	Handler handler = new PhoneResultHandler(this);



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_set_phone, null);
		context = getActivity();


		prefs = context.getSharedPreferences("TakeawayServiceSettings",
				Context.MODE_PRIVATE);

		// AppConfig is initialized before any listener can reach submitPhone or saveUserInfo,
		// which read its serverConfig and dataDir.
		AppConfig.init(context);

		app = ((MyApp) context.getApplicationContext());

		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// 90% of the shorter screen side: 1080 x 1920 pixels gives 972.
		this.dialogWidth = (int) (screenWidth >screenHeight?screenHeight*0.9:screenWidth*0.9);


		httpRequester = new HttpHelper(context);
		// Set before initViews, so no button can start a request whose reply has no listener.
		httpRequester.setListener(new PhoneResponseListener(this));

		// Runs last because it reads rootView and prefs.
		initViews();

		return rootView;
	}

	private void initViews() {
		confirmButton = (Button) rootView.findViewById(R.id.confirmBtn);
		returnButton = (Button) rootView.findViewById(R.id.returnBtn);

		cancelButton = (Button) rootView.findViewById(R.id.cancel);

		passwordEdit = (EditText) rootView.findViewById(R.id.editPassword);
		groupReplyTimeEdit = (EditText) rootView
				.findViewById(R.id.editGroupReplyTime);
		callReplyAudioEdit = (EditText) rootView
				.findViewById(R.id.editCallReplyAudioFileName);
		cfSupplyEdit = (EditText) rootView.findViewById(R.id.editCFSupply);
		closeDateEdit = (EditText) rootView.findViewById(R.id.closeDate);



		phoneEdit = (EditText) rootView.findViewById(R.id.phone);
		smsCodeEdit = (EditText) rootView.findViewById(R.id.sms_code);
		sendSmsView = (TextView) rootView.findViewById(R.id.send_sms);

		phoneEdit.setVisibility(View.VISIBLE);
		// Shows the stored number, or a placeholder hint when none is saved yet.
		phoneEdit.setText(prefs.getString(
				"app_userphone", ""));
		phoneEdit.setHint("手机号");

		// Opens a numeric keypad for the phone field.
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		smsCodeEdit.setVisibility(View.VISIBLE);
		smsCodeEdit.setHint("填写短信验证码");


		confirmButton.setEnabled(true);
		sendSmsView.setVisibility(View.VISIBLE);
		// The send link requests a code by submitting without one, and the confirm button submits
		// with the code; both paths go through submitPhone.
		sendSmsView.setOnClickListener(new SendSmsClickListener(this));

		noteView = (TextView) rootView.findViewById(R.id.note);
		noteView.setText("顾客拨打此电话订购时，系统将按规则处理来电及回复顾客");


		confirmButton.setOnClickListener(new ConfirmPhoneClickListener(this));




		returnButton.setOnClickListener(new FinishActivityClickListener(this));
	}

	/**
	 * Creates the dialog on first use and afterwards only updates its message, so repeated calls
	 * reuse one dialog; show is skipped while it is visible.
	 */
	final void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(msg);
		} else {
			progressDialog.setMessage(msg);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

	}





	/**
	 * The passed context, not the field, hosts the dialog. The positive button runs
	 * ChangePhoneDialogListener with actionCode: 19 resubmits the typed phone and code, and 0
	 * sends a promotion for orderId.
	 */
	final void showConfirmDialog(final Context context, String msg,
			final int actionCode) {


		AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setIcon(R.drawable.ic_launcher);
		ad.setTitle("信息");
		ad.setMessage(msg);
		ad.setPositiveButton("确定",
				new ChangePhoneDialogListener(this, actionCode));
		ad.setNegativeButton("取消", new CancelDialogListener(this));

		ad.show();
	}

	/**
	 * Stores phone, uid and token from the activation reply and says whether it did. A null or
	 * empty reply is ignored, and a JSON error is only logged; the fields are read before an
	 * earlier account is wiped, so a reply lacking one of them leaves the stored account and
	 * settings as they were.
	 */
	final boolean saveUserInfo(String userInfo) {
		if (userInfo != null && !userInfo.equals("")) {

			try {
				JSONObject jsonObject = new JSONObject(userInfo);
				SharedPreferences prefs = context
						.getSharedPreferences(
								"TakeawayServiceSettings", Context.MODE_PRIVATE);

				// The wipe below happens only when a number was stored, so a first activation
				// keeps the other settings.
				String oldPhoneStr = prefs.getString(
						"app_userphone", null);
				String phone = jsonObject.getString("phone");
				String uid = jsonObject.getString("uid");
				String token = jsonObject.getString("token");
				if (oldPhoneStr != null) {
					// A previously stored account is replaced: drop its files and settings
					FileOperate.clearDirectory(AppConfig.dataDir);

					// clear removes every key in the settings file, not only the account keys,
					// before the new values are written.
					prefs.edit().clear().commit();

				}

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("app_userphone",
						phone);
				editor.putString("app_userid",
						uid);
				editor.putString("app_token",
						token);

				editor.commit();
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Stores the shop name and address from a request 209 reply; false when it lacks one.
	 */
	final boolean saveShopInfo(String shopLoc) {
		try {
			JSONObject jsonObject = new JSONObject(shopLoc);

			SharedPreferences prefs = context
					.getSharedPreferences(
							"TakeawayServiceSettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			// The name is committed before shop_addr is read, so a reply without shop_addr still
			// stores the name, yet the method returns false.
			editor.putString("app_username",
					jsonObject.getString("shop_name")).commit();
			editor.putString("app_shop_addr",
					jsonObject.getString("shop_addr")).commit();
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	final void onVerifyDone() {
		
	}




	/**
	 * context holds getActivity(), so the cast normally succeeds; any exception is swallowed and
	 * the screen stays open.
	 */
	void closeActivity() {
		try {

			((Activity) context).finish();

		} catch (Exception ex) {

		}
	}



	/**
	 * The progress dialog is shown first so handler cases 15, 16 and 122 have a dialog to close.
	 * The reply reaches PhoneResponseListener under urlId 210.
	 */
	void submitPhone(String phoneStr, String smsCodeStr) {
		showProgress("请稍等...");
		Map<String, String> mParameters;
		Log.i("MyPopupWindow", "start3--" + phoneStr);



		String strUrl = AppConfig.serverConfig
				.get("保存店主电话URL");
		mParameters = new HashMap<String, String>();
		mParameters.put("phone", phoneStr);
		mParameters.put("imei", SMSService.deviceId);
		mParameters.put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));

		// An empty code leaves the sms_code key out, which asks the server to send a code instead
		// of activating.
		if (smsCodeStr != null && !smsCodeStr.equals("")) {
			mParameters.put("sms_code", smsCodeStr);
		}


		httpRequester.request("get", strUrl,
				mParameters, 210, false, null);

	}
}
