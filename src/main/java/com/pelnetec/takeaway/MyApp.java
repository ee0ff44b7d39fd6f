/*
 * Holds process-wide shared state, mostly in static fields, so any class can read or write it
 * without a reference to the Application. The static block starts both item lists empty and
 * selectedItem null. ImgSearchActivity writes imagePath through an instance reference, but since
 * the field is static, every reader sees the same value.
 */
package com.pelnetec.takeaway;

import android.app.Application;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.store.DataStore;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

	public static String appTag = "";
	public static int launchCount = 0;
	public static String lastNoticeId;
	public static List<Detail> itemsPrimary;
	public static List<Detail> itemsSecondary;
	public static Detail selectedItem;
	public static String imagePath = "";	// 图片拍摄保存的路径

	/**
	 * Unlike the other fields, these two are per instance, so they can only be reached through
	 * getApplication().
	 */
	public int supplyPosition;
	public int supplyAmount;
	public static int sentSmsCount;
	public static DataStore dataStore;
	public static String orderPhone;

	public static Product selectedOrder;

	static {
		itemsPrimary = new ArrayList<Detail>();
		itemsSecondary = new ArrayList<Detail>();
		selectedItem = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

}
