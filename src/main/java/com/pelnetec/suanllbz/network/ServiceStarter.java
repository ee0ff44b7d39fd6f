/*
 * Asks ServiceQuery.filterNotRunning which of two fixed service class names are not running, and
 * starts each of those by explicit class name.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app's two background services, each only when it is not running yet.
 */
public class ServiceStarter {

	public static void startServices(Context context) {
		// Filtering first avoids a second onStartCommand on a service that is already running.
		List<String> names = ServiceQuery.filterNotRunning(context,
				Arrays.asList("com.pelnetec.takeaway.SMSService", "com.pelnetec.app.support.MySupportService"));
		for (String name : names) {
			Log.i("ServiceStarter", "启动服务:" + name);
			context.startService(new Intent().setClassName(context, name));
		}
	}
}
