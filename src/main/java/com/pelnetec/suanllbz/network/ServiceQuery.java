package com.pelnetec.suanllbz.network;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ServiceQuery
{

	static String TAG = "ServiceQuery";

	/**
	 * 得到正在运行的服务列表字符串（最多100个服务）
	 * @param context
	 */
	public static String dumpRunningServices(Context context)
	{
		try
		{
			// Names are appended with no separator, so callers can only test by substring.
			StringBuffer sb = new StringBuffer();
			ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
			int count = serviceList.size();
			for (int i = 0; i < count; i++)
			{
				ActivityManager.RunningServiceInfo si = serviceList.get(i);
				sb.append("service: ").append(si.service);
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns null on any failure.
		return null;
	}

	/**
	 * 检查输入的服务名列表中未运行的服务名列表并返回
	 * @param context 应用上下文
	 * @param queryList 要检查的服务列表
	 */
	public static List<String> filterNotRunning(Context context, List<String> queryList)
	{
		String dumpStr = dumpRunningServices(context);
		Log.i(TAG, "查询服务...");

		List<String> notRunning = new ArrayList<String>();
		// Without a dump the result is empty, which means every queried service is reported as
		// running. An empty dump means none runs: the phone lists only the app's own services.
		if (dumpStr == null)
		{
			return notRunning;
		}
		for (int i = 0; i < queryList.size(); i++)
		{
			// This is a substring test, so a name that is part of a longer running service name
			// counts as running.
			int j = dumpStr.indexOf(queryList.get(i));
			if (j < 0)
			{
				notRunning.add(queryList.get(i));
			}
		}
		return notRunning;
	}
}
