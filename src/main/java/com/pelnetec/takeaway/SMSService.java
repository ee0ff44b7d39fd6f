/*
 * Background service started through actionStart. onCreate fills the static fields that other
 * classes read, registers four receivers built around this service, and schedules timerTask on
 * handler. Each minute timerTask polls notices, retries the queues and schedules itself again.
 * onDestroy undoes this in the same order. repliedAt, checked through hasSentRecently and
 * checkDuplicateSms, keeps a caller from getting a second reply within REPLY_WINDOW.
 */
package com.pelnetec.takeaway;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnetec.app.support.AudioRecorder;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.CacheKeyHelper;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.ShakeDetector;
import com.pelnetec.suanllbz.network2.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone service: it answers calls and SMS through its receivers, keeps the CPU awake while the
 * screen is off if asked, and runs the notice poll and the retry queues on a timer.
 */
public class SMSService extends Service {

	public static Context appContext;
	public static String deviceId;
	public static boolean enabled;
	public static int requestNetUnsuccessCount = 0;
	public static PowerManager.WakeLock wakeLock;

	/** A caller answered within this time gets no second reply. */
	static final long REPLY_WINDOW = 60 * 60 * 1000L;
	/**
	 * The first run comes one period after onCreate, and each run then schedules the next.
	 */
	static final long TIMER_PERIOD = 60 * 1000L;

	SharedPreferences prefs;
	Handler handler;
	AudioRecorder audioRecorder;
	/**
	 * These fields have package access so that the receivers and CallHandler, which are given this
	 * service, can read and set them.
	 */
	boolean ringReplied, wifiConnected, networkConnected, mobileConnected, incomingCall;
	String callNumber, currentPhone, content, phone;
	Product smsOrder;
	/**
	 * Holds the last reply time for each phone. Entries are only added or overwritten, and an old
	 * entry simply fails the window test.
	 */
	private final Map<String, Long> repliedAt = new HashMap<String, Long>();
	private ShakeDetector shakeDetector;
	private final BroadcastReceiver smsReceiver = new SmsReceiver(this);
	private final BroadcastReceiver phoneReceiver = new PhoneStateReceiver(this);
	private final BroadcastReceiver networkReceiver = new NetworkScreenReceiver(this);
	private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// It only logs the result code with the smsid extra; nothing is retried or recorded.
			Log.i("SMSService", "短信已发送 smsid=" + intent.getStringExtra("smsid") + " result=" + getResultCode());
		}
	};
	private final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			OrderOperations.pollNotices(SMSService.this, handler);
			resendQueues();
			// Rescheduling is the last step, so if pollNotices or resendQueues throws, this line
			// is not reached and the timer stops.
			handler.postDelayed(this, TIMER_PERIOD);
		}
	};

	public static void actionStart(Context context) {
		context.startService(new Intent(context, SMSService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// This needs the phone-state permission. The value is read once and kept for the life of
		// the service.
		deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		prefs = getSharedPreferences("TakeawayServiceSettings", MODE_PRIVATE);
		handler = new CallHandler(this);
		audioRecorder = AudioRecorder.getInstance();
		AppConfig.init(this);
		// The lock is only created here. onDestroy releases it only if it is held.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "partialWakeLock");
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// One below SYSTEM_HIGH_PRIORITY puts this receiver near the front when incoming SMS are
		// delivered as an ordered broadcast.
		smsFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		registerReceiver(smsReceiver, smsFilter);
		IntentFilter phoneFilter = new IntentFilter("android.intent.action.PHONE_STATE");
		phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(phoneReceiver, phoneFilter);
		IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		networkFilter.addAction("android.net.wifi.STATE_CHANGE");
		networkFilter.addAction(Intent.ACTION_SCREEN_ON);
		networkFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(networkReceiver, networkFilter);
		registerReceiver(sentReceiver, new IntentFilter("com.pelnetec.suanllbz.sendsms"));
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new ServiceShakeListener(this));
		// enabled becomes true only after every receiver and listener is in place.
		enabled = true;
		// The first poll is one period away, not immediate.
		handler.postDelayed(timerTask, TIMER_PERIOD);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		enabled = false;
		// Removing the callback ends the self-scheduling loop; otherwise the task would keep
		// running on handler after the service is gone.
		handler.removeCallbacks(timerTask);
		unregisterReceiver(smsReceiver);
		unregisterReceiver(phoneReceiver);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(sentReceiver);
		shakeDetector.unregister();
		// The static lock is released only if it is held, because releasing an unheld WakeLock
		// throws.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/** Retries what the server did not take: unsaved orders, pending cancels, unfinished free orders. */
	void resendQueues() {
		OrderOperations.resendUnsavedOrders(this);
		OrderOperations.processWaitingDelete(this, handler);
		OrderOperations.resendUnfinishedFreeOrders(this, handler);
	}

	/** Texts the ringing caller the product list, the closed notice or the sold-out notice. */
	void startPoll() {
		OrderOperations.replyToCaller(this, currentPhone);
	}

	/** Notes that the current caller has been answered, for hasSentRecently. */
	void logSentSms() {
		repliedAt.put(currentPhone, System.currentTimeMillis());
	}

	/** True when the current caller was not told within the window; it is noted as told now. */
	boolean checkDuplicateSms() {
		// A caller answered 59 minutes ago gets false. One answered 61 minutes ago gets true, and
		// the time is reset to now.
		if (hasSentRecently(this, currentPhone)) {
			return false;
		}
		logSentSms();
		return true;
	}

	static boolean hasSentRecently(SMSService service, String phone) {
		Long at = service.repliedAt.get(phone);
		// The test is strictly less than, so exactly 3,600,000 ms later no longer counts as
		// recent.
		return at != null && System.currentTimeMillis() - at < REPLY_WINDOW;
	}

	/** On the vendor's phone: asks the server which SMS to send; the listener sends it. */
	void requestForward() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("content", content);
		params.put("token", prefs.getString("app_token", ""));
		params.put("uid", prefs.getString("app_userid", ""));
		// String.valueOf turns a null deviceId into the text "null" rather than leaving the
		// parameter out.
		params.put("imei", String.valueOf(deviceId));
		HttpHelper helper = new HttpHelper(this);
		helper.setListener(new ServerMessageListener(this));
		// A new HttpHelper is made on each call, and tag 215 marks its reply for
		// ServerMessageListener.
		helper.request("post", AppConfig.serverConfig.get("短信转发URL"), params, 215, false, null);
	}

	/** Once a network is connected again, the retry queues go out at once. */
	void onNetworkStateChanged() {
		Log.i("SMSService", "network: connected=" + networkConnected + " wifi=" + wifiConnected + " mobile=" + mobileConnected);
		// Only a connected state starts a retry; a disconnect is just logged.
		if (networkConnected) {
			resendQueues();
		}
	}

	/** Turns the screen on for a few seconds. */
	void wakeScreen() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// acquire with a timeout releases itself after 10,000 ms, so no release call follows.
		// ACQUIRE_CAUSES_WAKEUP turns the screen on instead of only keeping it on.
		powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SMSService").acquire(10000);
	}

	/**
	 * Appends "&timestamp=<unix s>&sign=<md5 hex of timestamp + key>", which the server checks
	 * with its URL password. Neither value holds "=", "&" or "?", so POST callers can split the
	 * result back into params.
	 */
	public static String buildSignedUrl(String url, String method, String key) {
		// The timestamp is in seconds, not milliseconds.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// url must already contain a query string, because "&" is appended without a "?".
		return url + "&timestamp=" + timestamp + "&sign=" + CacheKeyHelper.toFileName(timestamp + key);
	}

	/** Keeps the digits of a number and drops the country code 86. */
	public static String normalizePhone(String phone) {
		if (phone == null) {
			return null;
		}
		// For example, "+86 138-0000-0000" becomes "8613800000000", 13 digits, and then loses its
		// 86 to give "13800000000". An 11-digit number that starts with 86 keeps it, because the
		// length has to be more than 11.
		phone = phone.replaceAll("[^0-9]", "");
		if (phone.startsWith("86") && phone.length() > 11) {
			phone = phone.substring(2);
		}
		return phone;
	}

	public static void showNotification(Context context, String text, int id) {
		// Tapping the notification opens the app's launcher activity. The same id is used as the
		// request code and the notification id, so a new notification with that id replaces the
		// old one.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, 0))
				.setAutoCancel(true)
				.getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service only runs when started; a bind gets no interface.
		return null;
	}
}
