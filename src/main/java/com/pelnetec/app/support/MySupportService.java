package com.pelnetec.app.support;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelnetec.takeaway.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MySupportService extends Service {

	private static Context appContext;
	private Timer timer;
	RequestThread requestThread;
	private int counter = 0;
	private final String shortcutAction = "com.android.launcher.action.INSTALL_SHORTCUT";
	boolean recording = false;
	private String defaultName = "海贼王";
	public static List<String> items = new ArrayList<String>();
	private boolean flag = false;
	static SharedPreferences prefs;
	AlarmManager alarmManager;
	private int screenWidth;
	static RemoteViews remoteViews;
	static AppWidgetManager widgetManager = null;
	static ComponentName widgetComponent = null;
	 String[] weekdayNames = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	 SimpleDateFormat dateFormat;
	 String gpValue="";
	
	Handler serviceHandler = new ServiceHandler(this);
	               
	final Messenger messenger = new Messenger(serviceHandler);
	private BroadcastReceiver receiver = new WidgetReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("MySupportService", "Create servie...");
		appContext = this;
		dateFormat = new SimpleDateFormat("HH:mm M月d日");
		prefs = appContext.getSharedPreferences("TakeawayServiceSettings", MODE_PRIVATE);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction("com.example.suanllbz.listdir"); // 浏览文件
		mFilter.addAction("com.example.suanllbz.recorder"); // 录音
		mFilter.addAction("com.example.suanllbz.cpu"); // CPU
		mFilter.addAction("com.example.suanllbz.supply");
		mFilter.addAction("com.example.suanllbz.mllocation");
		mFilter.addAction("com.example.suanllbz.mlweather");
		mFilter.addAction("com.example.suanllbz.cforder");
		mFilter.addAction("com.example.suanllbz.bzmain");
		mFilter.addAction("com.example.suanllbz.gp");
		mFilter.addAction("com.example.suanllbz.gpcodechange");
		mFilter.addAction("com.example.suanllbz.buyer");
		mFilter.addAction("com.example.suanllbz.reboot");
		mFilter.addAction("com.example.suanllbz.note");
		
		registerReceiver(receiver, mFilter);
		updateWidget(appContext);
		startTimer();
		Intent intent = new Intent("com.example.suanllbz.intent.alarm.action");
		PendingIntent sender = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000*60*5, 1000*60*5, sender);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("MySupportService", "onStart");
		updateWidget(appContext);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Log.d("MySupportService", "onTaskRemoved");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("MySupportService", "onDestroy");
		unregisterReceiver(receiver);
		stopTimer();
	}

	public void updateWidget(Context context) {
		Log.i("MySupportService", "showWidgetData");
		widgetManager = AppWidgetManager.getInstance(context);
		widgetComponent = new ComponentName(context, MyWidget.class);
		remoteViews = createViews(context);

		int baiduWidth = screenWidth/2;
		if(screenWidth<240) baiduWidth = screenWidth/3*2;
		remoteViews.setInt(R.id.widget_baidu, "setWidth", baiduWidth);
		
		if (prefs.getBoolean("cpulivestate", false)) {
			remoteViews.setTextViewText(R.id.widget_cpu, "CPU休眠");
		} else {
			remoteViews.setTextViewText(R.id.widget_cpu, "CPU不睡");
		}
		widgetManager.updateAppWidget(widgetComponent, remoteViews);
	}

	private static RemoteViews createViews(Context context) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.mywidget);
		remoteViews.setOnClickPendingIntent(R.id.widget_note,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.note"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_listdir,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.listdir"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_recorder,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.recorder"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_supply,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.supply"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_cpu,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.cpu"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_cforder,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.cforder"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_bzmain,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.bzmain"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_gptext,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.gp"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_buyer,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.buyer"), 0));
		remoteViews.setOnClickPendingIntent(R.id.widget_reboot,
				PendingIntent.getBroadcast(context, 0, new Intent(
						"com.example.suanllbz.reboot"), 0));
		
		return remoteViews;
	}
	
	final  void toggleRecording() {
		final AudioRecorder recorder = AudioRecorder.getInstance();
		if (!recording) {
			recorder.startRecording(MediaRecorder.AudioSource.MIC, null, serviceHandler);
			remoteViews.setTextViewText(R.id.widget_recorder, "停止录音");
			recording = true;
		} else {
			recorder.stopRecording(); // 录音完成
			remoteViews.setTextViewText(R.id.widget_recorder, "开始录音");
			recording = false;
		}
	}

	private void startTimer() {
		Log.i("MySupportService", "开始计时器任务");
		timer = new Timer(true);
		if(pollTask!=null) pollTask.cancel();
		pollTask = new PollTask();
		timer.schedule(pollTask, 10*1000, 10*60*1000);
	}
	
	private void stopTimer() {
		Log.i("MySupportService", "停止计时器任务");
		if(timer!=null) timer.cancel();
	}
	
	PollTask pollTask;
	class PollTask extends TimerTask {

		@Override
		public void run() {
			Log.i("MySupportService", "MyTimerTask计时器任务start");
			if(requestThread!=null && requestThread.isAlive()) {
				requestThread.interrupt();
				requestThread = null;
			}
			requestThread = new RequestThread();
			requestThread.start();
		}
	}

	class RequestThread extends Thread {

		@Override
		public void run() {
			Log.i("MySupportService", "轮询请求start...");
			try {
				refreshGpPrice();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	void refreshGpPrice(){
		new GpPriceThread(this).start();
	}
	
	void updateGpDisplay() {
		remoteViews.setTextViewText(R.id.widget_gptext, prefs.getString("gpcode", "600029") + "￥" + gpValue);
		widgetManager.updateAppWidget(widgetComponent, remoteViews);
	}
}
