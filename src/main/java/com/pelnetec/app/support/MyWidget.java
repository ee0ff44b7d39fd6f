/*
 * A widget provider whose onUpdate only starts MySupportService. The widget ids it receives are
 * not passed on.
 */
package com.pelnetec.app.support;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget. MySupportService draws it and answers its buttons, so an update only
 * starts that service.
 */
public class MyWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, MySupportService.class));
	}
}
