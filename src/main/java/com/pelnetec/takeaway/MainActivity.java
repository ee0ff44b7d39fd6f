/*
 * Startup screen. On first run it records the install date, then reads the device id, initialises
 * AppConfig, shows a progress dialog, starts the product fetch and the main data request (handled
 * by MainDataListener), and starts the background services. After that, control either moves on to
 * MySFActivity through openSFActivity, or goes through checkUpdate and showAlert to offer a newer
 * version, which downloadApk and installApk then fetch and install. timer and progressDialog are
 * shared: every path that leaves the screen cancels the timer and dismisses the dialog first.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.VersionInfo;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.ServiceStarter;
import com.pelnetec.suanllbz.network.SignatureUtil;
import com.pelnetec.suanllbz.network2.HttpHelper;

import java.io.File;
import java.util.Timer;

public class MainActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back press only, ignoring key repeats. The event is still passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 返回键直接结束
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	Timer timer;
	Context context;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	private int retryCount = 0;
	String deviceId = "";
	int loadCount = 0;
	TextView reloadButton;
	boolean flagA = false;
	boolean flagB = false;
	boolean flagC = false;
	boolean flagD = false;
	int state = 0;
	boolean dataLoaded = false;
	VersionInfo versionInfo;

	Handler handler = new MainActivityHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		try {

			// On an exception the field keeps its earlier value, which is 0 by default.
			MyApp.launchCount = Math.abs(SignatureUtil.getSignatureHash(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs = context.getSharedPreferences(
				"TakeawayServiceSettings", 0);

		// 首次运行时记录安装日期
		if (prefs.getLong("appInstallDate", 0) == 0) {
			Log.i("MainActivity", "写入安装日期...");
			prefs.edit().putLong("appInstallDate", System.currentTimeMillis()).commit();
		}

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		AppConfig.init(context);

		prefs.edit().putBoolean("isBooted", true).commit();

		reloadButton = (TextView) findViewById(R.id.reload);
		reloadButton.setOnClickListener(new MainRefreshClickListener(this));

		LinearLayout titleBox = (LinearLayout) findViewById(R.id.title_box);
		titleBox.setOnClickListener(new MainActionClickListener(this));

		prefs.edit().putBoolean("isNetDB", true).commit();

		// Shown before any request starts, so the user sees a wait message during the startup
		// loads.
		showProgress("请稍等...");

		// 服务器启动初始化数据
		OrderOperations.fetchProductData(context, null);
		loadData();

		// 启动服务
		Log.e("MainActivity", "启动服务");
		ServiceStarter.startServices(context);
	}

	/**
	 * Cancels the timer and dismisses the dialog before leaving. Calling finish removes this
	 * screen, so the back key does not return to it. Any exception is swallowed.
	 */
	final void openSFActivity() {
		try {
			if (timer != null) {
				timer.cancel();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Intent i = new Intent();
			i.setClass(MainActivity.this, MySFActivity.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Reuses a single dialog and only changes its message on later calls. show is called only when
	 * the dialog is not already showing, so repeated calls never stack dialogs.
	 */
	final void showProgress(String tip) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(tip);
		} else {
			progressDialog.setMessage(tip);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * The same action code goes to the key listener and both button listeners, so they can tell
	 * which prompt was answered; checkUpdate passes 16.
	 */
	private void showAlert(Context context, String msg, int action) {
		try {

			if (timer != null) {
				timer.cancel();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("信息");
			builder.setMessage(msg);
			builder.setOnKeyListener(new MainBackKeyListener(this, action));
			builder.setPositiveButton("确定", new SaveApkDialogListener(this, action));
			builder.setNegativeButton("取消", new ExitDialogListener(this, action));
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	void loadData() {
		HttpHelper httpHelper = new HttpHelper(context);
		//添加监听类
		httpHelper.setListener(new MainDataListener(this));
		//发起异步请求
		httpHelper.request("get", "http://service.example/index.php?mod=service&code=getsuanllbzdata", null, 218, false, null);

	}

	/**
	 * The server message is shown whenever it is present. The install prompt appears only when the
	 * server versionCode is strictly greater than the installed one, for example 5 against 4
	 * prompts and 4 against 4 does not.
	 */
	void checkUpdate() {
		if (versionInfo != null) {
			String msg = versionInfo.getMessage();
			if (msg != null && !msg.equals("")) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
			try {
				if (versionInfo != null
						&& versionInfo.getVersionCode() > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {

					showAlert(context, "有新版本了，现在安装？", 16);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 下载更新
	 */
	final void downloadApk(String url, String fileName) {
		// A null or empty url shows a "try later" toast and starts no download.
		if (url != null && !url.equals("")) {
			showProgress("正在下载...");
			new ApkDownloadThread(this, fileName, url).start();
		} else {
			Toast.makeText(context, "请稍后再试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posting through the handler lets other threads hand this work back to the handler's thread.
	 */
	final void postMessage(String name) {
		// callback
		handler.post(new DismissAndOpenRunnable(this, name));
	}

	/**
	 * 通过intent安装apk
	 *
	 * @param appPath apk文件路径
	 */
	final void installApk(String appPath) {
		// Opens the downloaded file with the APK MIME type so the system installer handles it,
		// then finishes this screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(appPath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

}
