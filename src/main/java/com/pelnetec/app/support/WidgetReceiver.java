package com.pelnetec.app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnetec.takeaway.CFSupplyManager;
import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.MainActivity;
import com.pelnetec.takeaway.R;

class WidgetReceiver extends BroadcastReceiver {
	
	final MySupportService service;
	
	WidgetReceiver(MySupportService mySupportService) {
		this.service = mySupportService;
	}

	@Override
	public void onReceive(Context context, Intent broadcast) {
		if (broadcast.getAction().equals("com.example.suanllbz.listdir")) {
			Log.i("MySupportService", "CLICK_ACTION_LIST_DIR=com.example.suanllbz.listdir");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, FileManagerActivity.class);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.supply")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, CFSupplyManager.class);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.cforder")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, DetailActivity.class);
			intent.putExtra("action", 16);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.bzmain")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, MainActivity.class);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.recorder")) {
			Log.i("MySupportService", "com.example.suanllbz.recorder");
			try {
				service.toggleRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (broadcast.getAction().equals("com.example.suanllbz.cpu")) {
			try {
				if (MySupportService.prefs.getBoolean("cpulivestate", false)) {
					MySupportService.prefs.edit().putBoolean("cpulivestate", false).commit();
					MySupportService.remoteViews.setTextViewText(R.id.widget_cpu, "CPU不睡");
				} else {
					MySupportService.prefs.edit().putBoolean("cpulivestate", true).commit();
					MySupportService.remoteViews.setTextViewText(R.id.widget_cpu, "CPU休眠");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (broadcast.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.i("MySupportService", "ACTION_SCREEN_ON...");
		}
		if (broadcast.getAction().equals("com.example.suanllbz.gp")) {
			Log.i("MySupportService", "CLICK_ACTION_GP...");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, GPActivity.class);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.gpcodechange")) {
			Log.i("MySupportService", "ACTION_GPCODE_CHANGE...");
			service.refreshGpPrice();
		}
		// buyer
		if (broadcast.getAction().equals("com.example.suanllbz.buyer")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, BuyerActivity.class);
			service.startActivity(intent);
		}
		if (broadcast.getAction().equals("com.example.suanllbz.reboot")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, MyRebootActivity.class);
			service.startActivity(intent);
		}
		// note
		if (broadcast.getAction().equals("com.example.suanllbz.note")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, NoteActivity.class);
			service.startActivity(intent);
		}
		MySupportService.widgetManager.updateAppWidget(MySupportService.widgetComponent, MySupportService.remoteViews);
	}
}
