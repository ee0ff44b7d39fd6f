/*
 * Builds a settings popup whose input boxes, titles and prefilled values depend on an integer
 * popup type, reading and writing the shop's SharedPreferences store. The three constructors share
 * the same setup. The three-argument one also creates the HTTP helper and its response listener.
 * The five-argument one keeps a rule name and default text. The four-argument one builds a
 * separate unexpected-situation layout instead of the settings layout. Clicks go to small listener
 * classes that each receive this window, and helper methods show progress and alert dialogs, store
 * user and shop JSON replies, restore closure info and post the owner's phone number.
 */
package com.pelnetec.takeaway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network2.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * popupType{1=短信保存地址,2=短信回复内容,3=短信号码规则,4=短信内容规则,5=支持与联络;}
 */
public class SettingPopupWindow extends PopupWindow {

	private View parentView;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Side length of the square popup used for every type except 5. It is 90% of the shorter
	 * screen side.
	 */
	private int popupSize;

	private TextView titleView;
	private TextView noteView;
	private TextView sendSmsView;
	private Button confirmButton;
	private Button returnButton;
	private Button cancelButton;
	EditText contentEdit;
	private EditText passwordEdit;
	EditText groupReplyTimeEdit;
	private EditText audioFileNameEdit;
	EditText cfSupplyEdit;
	EditText closeDateEdit;
	EditText phoneEdit;
	EditText smsCodeEdit;
	EditText addressEdit;

	String ruleName;
	String extraText;
	private String defaultText;
	/**
	 * Besides 1 to 5, the layout code also handles 6, 8 to 13, 15, 16, 18 and 19.
	 */
	int popupType;// 取值参照上面注释;
	Context context;
	/**
	 * Only the three-argument constructor assigns this, so the request-sending paths (type 18
	 * setup and savePhone) need a window built that way.
	 */
	HttpHelper httpClient;// 网络请求类;

	SharedPreferences prefs;// 用户设置本地保存文件;
	ProgressDialog progressDialog;// 进度指示层;
	String notice;// 非预期情况提交信息;
	MyApp app;// 应用程序对象;
	int state = 0;
	boolean loading = false;
	Handler handler = new SendResultHandler(this);
	String pendingText;
	String closeInfoJson;// 停业信息;

	/**
	 * Keeps the rule name and default text; type 10 prefills its content box from that default
	 * text. Screen size goes only into locals here, so screenWidth and screenHeight stay 0, and no
	 * HTTP helper is created.
	 */
	public SettingPopupWindow(Context context, View anchor, int flag,
			String extra, String defaultValue) {
		super(context);
		this.context = context;
		parentView = anchor;
		popupType = flag;
		ruleName = extra;
		defaultText = defaultValue;
		prefs = context.getSharedPreferences(
				"TakeawayServiceSettings", Context.MODE_PRIVATE);
		AppConfig.init(this.context);
		app = (MyApp) context.getApplicationContext();
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		// For a 1080 by 1920 screen the width is shorter, giving 1080 × 0.9 = 972 pixels per side.
		popupSize = (int) (widthPixels > heightPixels ? heightPixels * 0.9
				: widthPixels * 0.9);
		initSettingLayout();
	}

	/**
	 * This constructor creates the HTTP helper and attaches the response listener before calling
	 * initSettingLayout. That order matters because type 18 sends a request while the layout is
	 * being built.
	 */
	public SettingPopupWindow(Context context, View anchor, int flag) {
		super(context);
		this.context = context;
		parentView = anchor;
		popupType = flag;
		prefs = context.getSharedPreferences(
				"TakeawayServiceSettings", Context.MODE_PRIVATE);
		AppConfig.init(this.context);
		app = (MyApp) context.getApplicationContext();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		popupSize = (int) (screenWidth > screenHeight ? screenHeight * 0.9
				: screenWidth * 0.9);
		httpClient = new HttpHelper(this.context);
		httpClient.setListener(new SendResponseListener(this));
		initSettingLayout();
	}

	/**
	 * Stores the given text as the notice shown in the title and always builds the
	 * unexpected-situation layout, whatever flag is passed. No HTTP helper is created here.
	 */
	public SettingPopupWindow(Context context, View anchor, int flag,
			String explain) {
		super(context);
		this.context = context;
		parentView = anchor;
		popupType = flag;
		notice = explain;
		prefs = context.getSharedPreferences(
				"TakeawayServiceSettings", Context.MODE_PRIVATE);
		AppConfig.init(this.context);
		app = (MyApp) context.getApplicationContext();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		popupSize = (int) (screenWidth > screenHeight ? screenHeight * 0.9
				: screenWidth * 0.9);
		initNoticeLayout();
	}

	/**
	 * Wires the four delay choices and the out-of-area, fault, front-place and back taps to
	 * listeners that each receive this window. The back tap shares the reset listener that the
	 * settings layout uses for its return button. This popup takes the full screen size.
	 */
	private void initNoticeLayout() {
		View pwView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_unexpected, null);
		TextView delay10 = (TextView) pwView.findViewById(R.id.overtime_10);
		TextView delay15 = (TextView) pwView.findViewById(R.id.overtime_15);
		TextView delay20 = (TextView) pwView.findViewById(R.id.overtime_20);
		TextView delay25 = (TextView) pwView.findViewById(R.id.overtime_25);
		TextView cancel = (TextView) pwView.findViewById(R.id.returnBtn);
		TextView overArea = (TextView) pwView.findViewById(R.id.overarea);
		TextView btServer = (TextView) pwView.findViewById(R.id.ourserror);
		TextView forePlace = (TextView) pwView.findViewById(R.id.placefront);
		TextView title = (TextView) pwView.findViewById(R.id.title);
		title.setText("非预期通知:" + notice);
		delay10.setOnClickListener(new Delay10ClickListener(this));
		delay15.setOnClickListener(new Delay15ClickListener(this));
		delay20.setOnClickListener(new Delay20ClickListener(this));
		delay25.setOnClickListener(new Delay25ClickListener(this));
		overArea.setOnClickListener(new OverAreaClickListener(this));
		btServer.setOnClickListener(new FaultCancelClickListener(this));
		forePlace.setOnClickListener(new OrderPromptClickListener(this));
		cancel.setOnClickListener(new ResetConfigClickListener(this));
		setContentView(pwView);
		setWidth(screenWidth);
		setHeight(screenHeight);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg9));
	}

	/**
	 * Makes two passes over popupType. The first shows or hides input boxes and sets button state;
	 * the second sets the title, note and prefilled text. A type not matched in a pass keeps the
	 * layout's defaults for that pass.
	 */
	private void initSettingLayout() {
		View pwView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow, null);
		confirmButton = (Button) pwView.findViewById(R.id.confirmBtn);
		returnButton = (Button) pwView.findViewById(R.id.returnBtn);
		cancelButton = (Button) pwView.findViewById(R.id.cancel);
		contentEdit = (EditText) pwView.findViewById(R.id.editContent);
		passwordEdit = (EditText) pwView.findViewById(R.id.editPassword);
		groupReplyTimeEdit = (EditText) pwView
				.findViewById(R.id.editGroupReplyTime);
		audioFileNameEdit = (EditText) pwView
				.findViewById(R.id.editCallReplyAudioFileName);
		cfSupplyEdit = (EditText) pwView.findViewById(R.id.editCFSupply);
		closeDateEdit = (EditText) pwView.findViewById(R.id.closeDate);
		phoneEdit = (EditText) pwView.findViewById(R.id.phone);
		smsCodeEdit = (EditText) pwView.findViewById(R.id.sms_code);
		addressEdit = (EditText) pwView.findViewById(R.id.addr);
		sendSmsView = (TextView) pwView.findViewById(R.id.send_sms);
		if (popupType == 1) {// 显示密码编辑框;
			passwordEdit.setVisibility(View.VISIBLE);
		} else if (popupType == 5) {// 支持与联络;
			contentEdit.setVisibility(View.GONE);
			passwordEdit.setVisibility(View.GONE);
			confirmButton.setEnabled(false);// 确定按钮设置为不可用;
		} else if (popupType == 6) {// 群发回复内容;
			groupReplyTimeEdit.setVisibility(View.VISIBLE);
		} else if (popupType == 9) {// 设置供应;
			cfSupplyEdit.setVisibility(View.VISIBLE);
			contentEdit.setVisibility(View.GONE);
		} else if (popupType == 10) {
			contentEdit.setVisibility(View.VISIBLE);
			if (defaultText != null) {
				contentEdit.setText(defaultText);
			}
			confirmButton.setEnabled(true);
		} else if (popupType == 19) {
			contentEdit.setVisibility(View.GONE);
			phoneEdit.setVisibility(View.VISIBLE);// 显示电话编辑框;
			// Prefills the stored owner phone, or an empty string if none is stored. The send-SMS
			// link is shown and wired to the phone verification listener.
			phoneEdit.setText(prefs.getString(
					"app_userphone", ""));// 显示手机号;
			phoneEdit.setHint("手机号");
			phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			smsCodeEdit.setVisibility(View.VISIBLE);
			smsCodeEdit.setHint("填写短信验证码");
			confirmButton.setEnabled(true);
			sendSmsView.setVisibility(View.VISIBLE);
			sendSmsView.setOnClickListener(new PhoneVerifyClickListener(this));
		} else if (popupType == 11) {// 设置名称;
			contentEdit.setVisibility(View.VISIBLE);
			// Prefills the shop name and address from preferences, falling back to the literal 店名
			// and 地址 when nothing is stored.
			contentEdit.setText(prefs.getString(
					"app_username", "店名"));
			addressEdit.setVisibility(View.VISIBLE);// 店铺地址;
			addressEdit.setText(prefs.getString(
					"app_shop_addr", "地址"));
			confirmButton.setEnabled(true);
		} else if (popupType == 12) {// 设置订单查询起始日期;
			contentEdit.setVisibility(View.VISIBLE);
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// 259200000 ms is 3 × 86400000 ms, so the start box defaults to three days before
			// today in yyyyMMdd form, while the end box below holds today.
			String begin = new SimpleDateFormat("yyyyMMdd")
					.format(System.currentTimeMillis() - 259200000);
			contentEdit.setText(begin);
			closeDateEdit.setVisibility(View.VISIBLE);
			String end = new SimpleDateFormat("yyyyMMdd")
					.format(System.currentTimeMillis());
			closeDateEdit.setText(end);
			closeDateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmButton.setEnabled(true);
		} else if (popupType == 13) {// 促销:设置顾客范围;
			contentEdit.setVisibility(View.VISIBLE);
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			contentEdit.setText("7");// 默认7天内;
			confirmButton.setEnabled(true);
		} else if (popupType == 15) {// 设置配送员;
			contentEdit.setVisibility(View.VISIBLE);
			// The name and phone prompts are set as real text rather than hints, so they stay in
			// the boxes until edited. Focus listeners that receive this window are attached to
			// both boxes.
			contentEdit.setText("请填写配送员姓名");
			contentEdit
					.setOnFocusChangeListener(new ClearNameFocusListener(this));
			closeDateEdit.setVisibility(View.VISIBLE);
			closeDateEdit.setText("请填写手机号码");
			closeDateEdit
					.setOnFocusChangeListener(new ClearPhoneFocusListener(this));
			closeDateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmButton.setEnabled(true);
		} else if (popupType == 16) {// 非预期通知;
			contentEdit.setVisibility(View.GONE);
			confirmButton.setEnabled(true);
			// Only the button labels change for this type; the confirm and return buttons keep the
			// generic confirm and reset listeners attached further down.
			confirmButton.setText("故障通知");
			returnButton.setText("地址超出");
		} else if (popupType == 18) {// 停业信息;
			contentEdit.setVisibility(View.VISIBLE);
			confirmButton.setEnabled(true);
			confirmButton.setText("提交");
			closeDateEdit.setVisibility(View.VISIBLE);
			String end = new SimpleDateFormat("yyyyMMdd")
					.format(System.currentTimeMillis());
			closeDateEdit.setText(end);
			closeDateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The cancel button is made visible only for type 18; its listener is attached with
			// the others below.
			cancelButton.setVisibility(View.VISIBLE);
		}
		titleView = (TextView) pwView.findViewById(R.id.title);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		noteView = (TextView) pwView.findViewById(R.id.note);
		if (popupType == 2) {
			titleView.setText("设置回复内容");
			noteView.setText("自动回复短信时,将采用您在此输入的内容.如需插入收到的内容,可用#替代");
			contentEdit
					.setText(prefs.getString("prefReplyContent", "我们收到了,谢谢!"));
		} else if (popupType == 1) {
			titleView.setText("设置短信保存地址");
			noteView.setText("短信保存至指定地址.传递方式:get;参数:[content短信内容(utf8)],[phone],[timestamp],[sign签名(md5)];其他自定义参数,请直接写在地址上,如:http://hostname/order.php?appkey=123456;");
			contentEdit.setText(prefs.getString("uploadUrl", ""));
		} else if (popupType == 4) {
			titleView.setText("设置短信内容规则");
			noteView.setText("仅对包含以下词句的短信内容回复,多个词句请用空格分隔,如:订购 盒饭等;(未设置时全部回复)");
			contentEdit.setText(prefs.getString("prefMatchContent", ""));
		} else if (popupType == 3) {
			titleView.setText("设置短信号码规则");
			noteView.setText("仅对包含以下数字的短信号码回复,多个号码请用空格分隔,如:139 13666等;(未设置时全部回复)");
			contentEdit.setText(prefs.getString("prefMatchPhone", ""));
		} else if (popupType == 5) {
			titleView.setText("支持与联络");
			noteView.setText("适用：本软件适合外卖企业或电话订购商业模式。\n\n情景：顾客通常打电话来订购商品，系统会自动回复一个订单让顾客填写，顾客也很简单，只需填写数量即可（新顾客还需填写地址）。当然，如果顾客嫌麻烦，也可以按原有习惯口头订购，系统提供了人工填写订单的功能，填写完成后，系统会自动通知顾客。后续的订单进度，系统也会通知顾客，一切尽在顾客掌握之中，避免不断的查询催促。此后，顾客在短信流程中会逐步习惯填写订单的方式，这样，一切就自动化了...\n\n功能：系统有更多强大功能，如：便于企业管理顾客，开展定向促销，拉回正在流失的顾客。等等...\n\n网络：系统已开发完整数据接口，便于与您的网站融合，实现数据同步，用手机随时管理网站。更重要的是，当您的网站瘫痪时，本系统能自动替代网站继续生意。网站恢复后，系统能自动将瘫痪期间数据恢复到网络。\n\n联络：12345678901，或者support@vendor.example；\n\n官网：http://www.vendor.example");
			noteView.setTextSize(17);
			noteView.setTextColor(Color.rgb(200, 200, 200));
		} else if (popupType == 6) {
			titleView.setText("群发");
			noteView.setText("选择对一定时间内(如60分钟)的顾客进行群发回复,回复内容为以下填写内容.确定后将发出");
			contentEdit.setText(prefs.getString("groupreplycontent",
					"您定购的商品已经发出,请留意接收,谢谢!"));
			// getString throws ClassCastException when the stored value is not a String. The catch
			// overwrites the value with an empty string so that later reads of this key succeed.
			try {
				groupReplyTimeEdit.setText(prefs.getString("groupreplytime",
						"60"));
			} catch (Exception e) {
				prefs.edit().putString("groupreplytime", "").commit();// 保存的值类型不符;
			}
		} else if (popupType == 8) {
			titleView.setText("设置CF配送范围");
			noteView.setText("");
			contentEdit.setText(prefs.getString("cfsendarea", ""));
		} else if (popupType == 9) {
			// The item is looked up by app.supplyPosition, and app.supplyAmount is reset to 0 each time
			// this window opens.
			titleView.setText("设置<"
					+ MyApp.itemsPrimary.get(app.supplyPosition).getLabel() + ">供应量");
			noteView.setText("");
			app.supplyAmount = 0;
		} else if (popupType == 10) {
			titleView.setText("设置规则");
			noteView.setText("");
		} else if (popupType == 19) {
			titleView.setText("填写本机号码");
			noteView.setText("顾客拨打此电话订购，用于来电及短信自动应答等");
		} else if (popupType == 11) {
			titleView.setText("设置名称");
			noteView.setText("请尽量简短和可识别，如：全聚德，名称将用于短信应答");
		} else if (popupType == 12) {
			titleView.setText("设置订单查询起止日期");
		} else if (popupType == 13) {
			titleView.setText("设置促销的顾客范围");
			noteView.setText("请填写天数（如：7），将发送促销信息给最近7天内未消费的顾客");
		} else if (popupType == 15) {
			titleView.setText("添加配送员");
		} else if (popupType == 16) {
			titleView.setText("非预期情形");
			noteView.setText("");
		} else if (popupType == 18) {
			titleView.setText("暂停营业设置");
			contentEdit.setText("今天是休息日");
			noteView.setText("请填写暂停营业信息及截止日期");
			// Shows the progress dialog, then asks the server for stored closure info, sending the
			// device id, user id and token. Request code 214 identifies this reply.
			showProgress("请稍等...");
			String url = AppConfig.serverConfig.get("查询休息信息URL");
			Map<String, String> params = new HashMap<String, String>();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			params.put("imei", tm.getDeviceId());
			params.put("uid", prefs.getString("app_userid", ""));
			params.put("token", prefs.getString("app_token", ""));
			Log.e("MyPopupWindow", "url==" + url);
			httpClient.request("get", url, params, 214, false, null);
		}
		confirmButton.setOnClickListener(new PopupConfirmClickListener(this));
		returnButton.setOnClickListener(new ResetConfigClickListener(this));
		cancelButton.setOnClickListener(new CancelRestClickListener(this));
		setContentView(pwView);
		// Type 5 fills the whole screen with the bg9 background; every other type uses the
		// popupSize square with popupbg.
		if (popupType == 5) {// 客服联络;
			setWidth(screenWidth);
			setHeight(screenHeight);
			setFocusable(true);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.bg9));
		} else {
			setWidth(popupSize);
			setHeight(popupSize);
			setFocusable(true);
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.popupbg));
		}
	}

	/**
	 * Reuses one indeterminate dialog for the window's lifetime and updates its message on each
	 * call. It calls show only when the dialog is not already visible, so repeated calls never
	 * stack dialogs.
	 */
	final void showProgress(String txt) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(txt);
		} else {
			progressDialog.setMessage(txt);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/* 显示对话框 */
	final void showAlert(Context context, String msg, int type) {
		// Passes type through to the confirm listener; the Cancel button goes to the dismiss
		// listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new ConfirmDialogListener(this, type));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.show();
	}

	/* 显示等待框并启动后台线程 */
	final void requestVerification(String content, String time) {
		// Hands content and time to a new CloseDateThread that starts at once. The call returns
		// without waiting for the thread, leaving the progress dialog on screen.
		showProgress("请稍等...");
		new CloseDateThread(this, content, time).start();
	}

	/* 获取服务器返回用户信息并保存至本地 */
	final boolean saveUserInfo(String userInfo) {
		// Returns false for null, empty or unparseable input, or for a reply missing phone, uid or
		// token. It returns true only after all three values are committed.
		if (userInfo != null && !userInfo.equals("")) {
			try {
				JSONObject json = new JSONObject(userInfo);
				// This local store handle shadows the prefs field; both refer to the same
				// preferences file.
				SharedPreferences prefs = context.getSharedPreferences(
						"TakeawayServiceSettings", Context.MODE_PRIVATE);
				// The fields are read first, so a reply lacking one throws before anything is
				// wiped.
				String phone = json.getString("phone"), uid = json.getString("uid"),
						token = json.getString("token");
				// A stored phone marks an earlier registration. In that case the data directory
				// and every preference are wiped, so afterwards the store holds only the three
				// keys written below. A first registration skips the wipe.
				if (prefs.getString("app_userphone", null) != null) {
					FileOperate.clearDirectory(AppConfig.dataDir);// 判重复注册，清空本地数据；
					prefs.edit().clear().commit();// 清除缓存数据；
				}
				// Null or empty input is ignored.
				prefs.edit()
						.putString("app_userphone", phone)
						.putString("app_userid", uid)
						.putString("app_token", token)
						.commit();
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/* 获取服务器返回的商家信息，并保存至本地文件 */
	final boolean saveShopInfo(String shopInfo) {
		// Needs the shop_name and shop_addr keys. The two values are committed separately, so a
		// reply that lacks shop_addr leaves the new name stored while the method returns false.
		try {
			JSONObject json = new JSONObject(shopInfo);
			SharedPreferences prefs = context.getSharedPreferences(
					"TakeawayServiceSettings", Context.MODE_PRIVATE);
			prefs.edit()
					.putString("app_username",
							json.getString("shop_name")).commit();
			prefs.edit()
					.putString("app_shop_addr",
							json.getString("shop_addr")).commit();
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/* 获取之前的停业备注并显示至界面 */
	final void restoreCloseInfo() {
		// Expects note and date keys in closeInfoJson. If note is present but date is missing, the
		// note is already shown when the exception is caught and the status text stays unchanged.
		if (contentEdit.getText().toString().equals("")
				|| contentEdit.getText().toString().equals("今天是休息日")) {// 仅在内容为空或默认值时显示旧信息；
			if (closeInfoJson != null && !closeInfoJson.equals("")) {
				try {
					JSONObject json = new JSONObject(closeInfoJson);
					contentEdit.setText(json.getString("note"));
					closeDateEdit.setText(json.getString("date"));
					noteView.setText("已设停业信息，点取消可清除");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* 清空输入内容并关闭窗口 */
	void clearAndDismiss() {
		// Each view is null-checked, and any exception, including one from dismiss, is swallowed,
		// so callers never see this method throw.
		try {
			if (contentEdit != null) {
				contentEdit.setText("");
			}
			if (noteView != null) {
				noteView.setText("");
			}
			if (this.closeDateEdit != null) {
				closeDateEdit.setText("");
			}
			this.dismiss();
		} catch (Exception e) {
		}
	}

	/* 将输入的店主电话号码保存至服务器 */
	void savePhone(String phone, String verifyCode) {
		showProgress("请稍等...");
		String url = AppConfig.serverConfig.get("保存店主电话URL");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The device id comes from the static SMSService.deviceId, whereas the type 18 request
		// asks TelephonyManager directly.
		params.put("imei", SMSService.deviceId);
		// A null or empty code leaves out sms_code, so only the phone and device id are sent.
		// Either way the reply carries request code 210.
		if (verifyCode != null && !verifyCode.equals("")) {// 需要核实短信验证码;
			params.put("sms_code", verifyCode);
		}
		httpClient.request("get", url, params, 210, false, null);
	}
}
