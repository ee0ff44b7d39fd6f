package com.pelnetec.takeaway;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.pelnetec.suanllbz.network.CacheKeyHelper;

/**
 * The phone service. For now only its static part, which the network package calls.
 */
public class SMSService extends Service {

	public static Context appContext;
	public static String deviceId;
	public static boolean enabled;
	public static int requestNetUnsuccessCount = 0;
	public static PowerManager.WakeLock wakeLock;

	/**
	 * Appends "&timestamp=<unix s>&sign=<md5 hex of timestamp + key>", which the server checks
	 * with its URL password. Neither value holds "=", "&" or "?", so POST callers can split the
	 * result back into params.
	 */
	public static String buildSignedUrl(String url, String method, String key) {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		return url + "&timestamp=" + timestamp + "&sign=" + CacheKeyHelper.toFileName(timestamp + key);
	}

	/** Keeps the digits of a number and drops the country code 86. */
	public static String normalizePhone(String phone) {
		if (phone == null) {
			return null;
		}
		phone = phone.replaceAll("[^0-9]", "");
		if (phone.startsWith("86") && phone.length() > 11) {
			phone = phone.substring(2);
		}
		return phone;
	}

	public static void showNotification(Context context, String text, int id) {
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
		return null;
	}
}
