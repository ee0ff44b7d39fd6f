/*
 * Shows a merchant's orders for the current day in tabs: pending (states 1 and 7), delivered (11),
 * cancelled (4), a date-range query, product tallies, a packing list and a backup list.
 * onCreateView binds the views and hands the fragment to one listener object per button or title,
 * then loads pending orders from a worker thread or from the local CustomerOrderAdapter tables,
 * chosen by the "isNetDB" preference. Local loaders rebuild a list field from a cursor and bind a
 * fresh OrderAdapter whose type code equals the tab code used by switchListMode. State changes go
 * through updateState, then reload the pending list and may send an SMS built from AppConfig
 * templates. The string helpers split order detail text into ";" entries and ":" fields.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.SmsSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户线上订单
 */
@SuppressLint("NewApi")
public class CfOrderListFragment extends Fragment {

    int sendingOrderId;
    String loading  = "";
    /**
     * Printed by refreshQueryList in the query tab's total line.
     */
    int queryCount = 0;
    double queryAmount = 0;
    /**
     * Today's state-4 orders, refilled by loadDeletedFromLocal and bound by refreshDeletedList.
     */
    List<Product> deletedList = new ArrayList<Product>();
    int assignPosition;
    private TextView orderCountText;
	Button allStartSendButton;
    private Button backAllStartSendButton;
    private MyApp app;
    int arrivedOrderId;
    Context context;
    /**
     * Today's state-11 orders, refilled by loadShippedFromLocal and bound by refreshShippedList.
     */
    List<Product> shippedList = new ArrayList<Product>();
    ListView inboxListView;
    private ListView queryListView;
    ListView backOrderListView;
    public static int unexpectedOrderId, unexpectedAction;

    /**
     * Created once by showProgress and reused; every local loader dismisses it after binding its
     * list.
     */
    ProgressDialog progressDialog;

    private Button sortAllButton;
    private Button sortProductButton;
    private Button sortAssistButton;

    TextView orderTitle;
    private TextView productSortTitle;
    private TextView receiptTitle;
    private TextView deleteTitle;
    private TextView backTitle;
    private TextView queryTitle;
    TextView localNoteText;
    TextView backNoteText;
    long sendingOrderTime, unpaidOrderTime, deliveredOrderTime;
    int unpaidPosition, unpaidOrderId, waitingCount, deliveredOrderId;
    /**
     * The "TakeawayServiceSettings" file; this class reads isNetDB, app_username, app_userphone,
     * arrivedorderid and prepareOKOrderIdStr from it.
     */
    SharedPreferences prefs;
    private ListView orderListView;
    private ListView receiptListView;
    ListView productListView;
    private ListView deleteListView;
    private FrameLayout sortBox;
    private FrameLayout queryBox;
    private FrameLayout orderListLayout;
    private FrameLayout backOrderLayout;
    private Button backToPackageButton;
    private Button toPackageButton;
    private Button exportButton;
    private Button prepareOkButton;
    private TextView inboxTitle;
    String sendingOrderTotal;
    boolean notifyOnFinish = false;
    String notifyPhone;
    List<Product> backupOrders = new ArrayList<Product>();
    /**
     * Rows bound to the query tab by refreshQueryList with type 24.
     */
    List<Product> queryResults = new ArrayList<Product>();
    /**
     * Holds the ids of checked rows. getView restores each checkbox from this map, and switchListMode
     * empties it, so switching tabs drops the selection.
     */
    Map<Integer, Product> orderById = new HashMap<Integer, Product>();
    /**
     * Only the pending tab keeps its adapter in a field; refreshPendingList replaces it on every
     * reload.
     */
    OrderAdapter orderAdapter;
    List<String> categoryNames = new ArrayList<String>();
    public static String queryStartDate = null;
    public static String queryEndDate = null;
    /**
     * Static, so every instance of the fragment shares one pending list; each pending loader
     * clears it before refilling, and groupByBox, buildProductSummary and countProductsByStatus
     * read it.
     */
    public static List<Product> pendingOrders = new ArrayList<Product>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row layout is inflated without a parent, so the fragment's container plays no part
        // in its layout parameters.
        View view = inflater.inflate(R.layout.cforderlist, null);
        context = getActivity();
        app = (MyApp) getActivity().getApplication();
        prefs = getActivity().getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);

        // Runs before the loaders below, ahead of any path here that reads AppConfig.smsTemplates
        // or serverConfig.
        AppConfig.init(context);

        orderListView = (ListView) view.findViewById(R.id.orderListView);
        receiptListView = (ListView) view.findViewById(R.id.receiptOrderListView);
        productListView = (ListView) view.findViewById(R.id.orderListViewForProduct);
        sortBox = (FrameLayout) view.findViewById(R.id.sortBox);
        deleteListView = (ListView) view.findViewById(R.id.deleteOrderListView);
        orderListLayout = (FrameLayout) view.findViewById(R.id.orderListLayout);
        backOrderListView = (ListView) view.findViewById(R.id.backOrderListView);
        backOrderLayout = (FrameLayout) view.findViewById(R.id.backOrderListLayout);
        inboxTitle = (TextView) view.findViewById(R.id.cforderinboxtitle);
        queryListView = (ListView) view.findViewById(R.id.queryOrderListView);
        queryTitle = (TextView) view.findViewById(R.id.queryOrderTitle);
        orderCountText = (TextView) view.findViewById(R.id.orderCountTextView);
        localNoteText = (TextView) view.findViewById(R.id.orderListNoteForLocal);
        backNoteText = (TextView) view.findViewById(R.id.orderListNoteForBack);
        inboxListView = (ListView) view.findViewById(R.id.orderListViewForInbox);
        orderTitle = (TextView) view.findViewById(R.id.cfordertitle);
        productSortTitle = (TextView) view.findViewById(R.id.cforderproductsorttitle);
        receiptTitle = (TextView) view.findViewById(R.id.cfreceiptordertitle);
        deleteTitle = (TextView) view.findViewById(R.id.cfdeleteordertitle);
        backTitle = (TextView) view.findViewById(R.id.cforderbacktitle);

        // The backup tab title appears only in net DB mode; in local mode it keeps its layout
        // visibility.
        if (prefs.getBoolean("isNetDB", false)) {
            backTitle.setVisibility(View.VISIBLE);
        }
        queryBox = (FrameLayout) view.findViewById(R.id.queryBox);

        prepareOkButton = (Button) view.findViewById(R.id.prepareOK);
        // Each listener gets the fragment itself, so it can call the package-level loaders and
        // state methods of this class.
        prepareOkButton.setOnClickListener(new CopyOrderIdsListener(this));

        exportButton = (Button) view.findViewById(R.id.exportOrder);
        exportButton.setOnClickListener(new OrderExportClickListener(this));

        toPackageButton = (Button) view.findViewById(R.id.toPackage);
        toPackageButton.setOnClickListener(new PackPopupClickListener(this));

        backToPackageButton = (Button) view.findViewById(R.id.backToPackage);
        backToPackageButton.setOnClickListener(new SelectedOrdersClickListener(this));

        allStartSendButton = (Button) view.findViewById(R.id.allStartSend);
        allStartSendButton.setOnClickListener(new SendAllOrdersClickListener(this));

        backAllStartSendButton = (Button) view.findViewById(R.id.backAllStartSend);
        backAllStartSendButton.setOnClickListener(new NotifyAllDeliveryClickListener(this));

        orderTitle.setOnClickListener(new ReloadOrdersClickListener(this));
        receiptTitle.setOnClickListener(new ReloadShippedOrdersListener(this));
        deleteTitle.setOnClickListener(new RefreshOrdersListener(this));
        productSortTitle.setOnClickListener(new ShowProductTallyListener(this));

        sortAllButton = (Button) view.findViewById(R.id.sortAll);
        sortAllButton.setOnClickListener(new TallyAllProductsListener(this));
        sortProductButton = (Button) view.findViewById(R.id.sortProduct);
        sortProductButton.setOnClickListener(new TallyByProductListener(this));
        sortAssistButton = (Button) view.findViewById(R.id.sortAssist);
        sortAssistButton.setOnClickListener(new TallyByAssistProductListener(this));

        inboxTitle.setOnClickListener(new ShowPackingOrdersListener(this));
        backTitle.setOnClickListener(new ShowBackupOrdersListener(this));
        queryTitle.setOnClickListener(new ShowDateRangePopupListener(this));

        // The same preference picks between the net and the local loader; the net path fills
        // pendingOrders from a worker thread, the local path fills it synchronously here.
        if (prefs.getBoolean("isNetDB", false)) {
        	// 从云端更新待发的订单数据
        	loadPendingFromNet();
        } else {
        	// 从本地DB更新待发的订单数据
        	loadPendingFromLocal();
        }

        return view;
    }

	void queryByTime(long start, long end) {
        // The dialog is shown on the calling thread before the worker starts, so it is already up
        // while the query runs.
        showProgress("请稍等...");
		new DateRangeOrderThread(this, start, end).start();
	}

    void queryByDate(String startDate, String endDate) {
        showProgress("请稍等...");
        new LocalOrderRangeThread(this, startDate, endDate).start();
    }

    /**
     * Clears the checked selection, hides every panel and paints every title blue (0,102,153),
     * then shows one panel and paints its title orange-red (204,51,0). Codes: 21 pending, 22
     * delivered, 23 deleted, 24 query, 25 product tally, 26 backup, 28 packing; any other code,
     * such as 27, leaves every panel hidden.
     */
    void switchListMode(int tab) {
    	orderById.clear();
        sortBox.setVisibility(View.GONE);
        orderListLayout.setVisibility(View.GONE);
        receiptListView.setVisibility(View.GONE);
        deleteListView.setVisibility(View.GONE);
        backOrderLayout.setVisibility(View.GONE);
        queryBox.setVisibility(View.GONE);
        inboxListView.setVisibility(View.GONE);
        orderTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        receiptTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        productSortTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        deleteTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        backTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        queryTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        inboxTitle.setBackgroundColor(Color.argb(255, 0, 102, 153));
        if (tab == 21) {
        	orderListLayout.setVisibility(View.VISIBLE);
        	orderTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 22) {
            receiptListView.setVisibility(View.VISIBLE);
            receiptTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 23) {
        	deleteListView.setVisibility(View.VISIBLE);
        	deleteTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 25) {
            sortBox.setVisibility(View.VISIBLE);
            productSortTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 26) {
            backOrderLayout.setVisibility(View.VISIBLE);
            backTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 24) {
            queryBox.setVisibility(View.VISIBLE);
            queryTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        } else if (tab == 28) {
            inboxListView.setVisibility(View.VISIBLE);
            inboxTitle.setBackgroundColor(Color.argb(255, 204, 51, 0));
        }
    }

    final void refreshPendingList() {
        // The local-mode note is hidden whenever the pending list is rebound, empty or not.
        localNoteText.setVisibility(View.GONE);
        // The adapter holds the static list itself, not a copy, so a later notifyDataSetChanged
        // shows whatever pendingOrders then holds.
        orderAdapter = new OrderAdapter(context, pendingOrders, 21);
        orderListView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    final void refreshShippedList() {
        receiptListView.setAdapter(new OrderAdapter(context, shippedList, 22));
    }

    final void refreshDeletedList() {
        deleteListView.setAdapter(new OrderAdapter(context, deletedList, 23));
    }

    Handler handler = new OrderResultHandler(this);

    final void refreshQueryList() {
        // Switches to the query tab first, so the result panel is visible before it is filled.
        switchListMode(24);
        if (orderCountText != null) {
        	// With queryCount 3 and queryAmount 45.5 this reads "合计:数量3份;金额:45.5元(不含已取消)"; a whole
        	// amount prints with ".0".
        	orderCountText.setText("合计:数量" + queryCount + "份;金额:" + queryAmount + "元" + "(不含已取消)");
        }
		Log.i("CFOrderList", "queryOrderList.size=" + queryResults.size());
		queryListView.setAdapter(new OrderAdapter(context, queryResults, 24));
        queryListView.invalidate();
    }

    /**
     * The product travels through the static MyApp.selectedOrder rather than the intent, so it must be
     * set before startActivity and is overwritten by the next call. Only the "action" extra, 14,
     * rides on the intent.
     */
    public void openDetail(Context context, View view, Product product) {
        // The view and context arguments are not read; the intent is built from the fragment's own
        // context.
        Intent intent = new Intent(this.context, DetailActivity.class);
        intent.putExtra("action", 14);
        MyApp.selectedOrder = product;
        startActivity(intent);
    }

    /**
     * Moves the order with this cf_id to state 11, the state loadShippedFromLocal lists, and
     * reloads the pending list before any SMS. The SMS goes out only when phone is non-empty.
     * Any exception, including one from sending, is only printed, so the state change stays.
     */
    void markOrderSent(int pid, String phone) {
		try {
			CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
			dao.open();
			dao.updateState(11, "cf_id = " + pid);
			dao.close();
			loadPendingFromLocal();
			Toast.makeText(context, "订单已发完成", Toast.LENGTH_SHORT).show();

	        if (!(phone == null || phone.equals(""))) {
        		// "<企业名称>" becomes the app_username preference and "<我的域名>" becomes the server's
        		// domain setting with app_userphone appended.
        		String txt = AppConfig.smsTemplates.get(AppConfig.SEND_FINISH).replace("<企业名称>", prefs.getString("app_username", "")).replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + prefs.getString("app_userphone", ""));
	        	SmsSender.sendSms(context, phone, txt);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Type 13 relabels the positive button "完成" and adds a neutral "完成&通知" button that goes to
     * ConfirmOrderListener with the phone; other types show only the positive and cancel buttons.
     */
    final void showConfirmDialog(Context context, String msg, String phone, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("信息");
        builder.setMessage(msg);
        String positive = "确定";
        if (type == 13) {
        	positive = "完成";
        }
        builder.setPositiveButton(positive, new OrderActionListener(this, type, phone, msg, context));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        if (type == 13) {
        	builder.setNeutralButton("完成&通知", new ConfirmOrderListener(this, phone));
        }
        builder.show();
    }

    final void sendAllPending() {
        try {
            CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
    		dao.open();
			// Moves every order of today in state 1 to 7 with one update; the date is today
			// formatted as yyyyMMdd, the same key the loaders use.
			dao.updateState(7, "cf_state = '1' and cf_date = '" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "' ");
			dao.close();
	        // pendingOrders still holds the statuses loaded before the update, so the state-1
	        // filter in sendSmsForOrders still matches; calling loadPendingFromLocal first would
	        // reload them as 7 and send no SMS.
	        sendSmsForOrders(pendingOrders);
	        // The button stays disabled for the life of this view; nothing in this class enables
	        // it again.
	        allStartSendButton.setEnabled(false);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
	        loadPendingFromLocal();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Only an order still in state 1 moves to 7. phone goes in the argument slot that
     * sendSmsForOrders fills with the order's phone.
     */
    final void markSingleSent(int pid, String phone) {
        CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
        dao.open();
        dao.updateState(7, "cf_state = 1 and cf_id=" + pid);
        dao.close();
        // Same two placeholder replacements as markOrderSent, but from the START_SEND template.
        String txt = AppConfig.smsTemplates.get(AppConfig.START_SEND).replace("<企业名称>", prefs.getString("app_username", "")).replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + prefs.getString("app_userphone", ""));
        SmsSender.sendSms(context, phone, txt);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
        loadPendingFromLocal();
    }

    void showProgress(String msg) {
        // One dialog is reused: a later call only changes its message, and show runs only if it is
        // hidden, so calls in a row never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(msg);
        } else {
        	progressDialog.setMessage(msg);
        }
        if (!progressDialog.isShowing()) {
        	progressDialog.show();
        }
    }

    final void loadPendingFromNet() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询待发订单从网站");
		// The list is emptied before the worker starts, so until it finishes the pending tab shows
		// no rows.
		pendingOrders.clear();

        new TodayAllOrdersThread(this).start();
    }

    final void loadPendingFromLocal() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询待发订单从网站");
		pendingOrders.clear();
		Cursor cursor = null;
		CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
		dao.open();
		// Today's orders still waiting (1) or on their way (7); the date text must match how
		// cf_date is stored, yyyyMMdd.
		cursor = dao.queryDistinctFirst("cf_date = '" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "' and (cf_state = '1' or cf_state = '7')");
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
            	do {
            		// This loader uses the ten-argument form with promotion and sender; the
            		// delivered and cancelled loaders use the eight-argument form without them.
            		Product order = new Product(
            				cursor.getInt(cursor.getColumnIndex("cf_id")),
            				cursor.getString(cursor.getColumnIndex("cf_detail")),
            				cursor.getInt(cursor.getColumnIndex("cf_count")),
            				cursor.getDouble(cursor.getColumnIndex("cf_sum")),
            				cursor.getString(cursor.getColumnIndex("cf_add")),
            				cursor.getString(cursor.getColumnIndex("cf_tel")),
            				Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("cf_dateline")))),
            				cursor.getInt(cursor.getColumnIndex("cf_state")),
            				cursor.getInt(cursor.getColumnIndex("cf_promotion")),
            				cursor.getString(cursor.getColumnIndex("cf_sender"))
            				);
            		pendingOrders.add(order);
            	} while (cursor.moveToNext());
        	}
        }
		dao.close();
        if (cursor != null) {
        	cursor.close();
       	}

       	// Both branches rebind and dismiss the dialog, so an empty day clears old rows; only the
       	// empty case adds a toast.
       	if (pendingOrders.size() > 0) {
			refreshPendingList();
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
       	} else {
	        Toast.makeText(context, "没有当日未送到订单", Toast.LENGTH_SHORT).show();
	        refreshPendingList();
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
       	}
    }

    final void loadShippedFromNet() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询当日已送到订单从网站");
        shippedList.clear();

        // shippedList is cleared first, so the delivered tab is empty until the worker fills it.
        new TodayReceivedOrdersThread(this).start();
    }

    final void loadShippedFromLocal() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询当日已送到订单");
		shippedList.clear();
		Cursor cursor = null;
		CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
		dao.open();
		// Only state 11, the state markOrderSent writes.
		cursor = dao.queryDistinctFirst("cf_date = '" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "' and cf_state = '11'");
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
            	do {
            		Product order = new Product(
            				cursor.getInt(cursor.getColumnIndex("cf_id")),
            				cursor.getString(cursor.getColumnIndex("cf_detail")),
            				cursor.getInt(cursor.getColumnIndex("cf_count")),
            				cursor.getDouble(cursor.getColumnIndex("cf_sum")),
            				cursor.getString(cursor.getColumnIndex("cf_add")),
            				cursor.getString(cursor.getColumnIndex("cf_tel")),
            				Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("cf_dateline")))),
            				cursor.getInt(cursor.getColumnIndex("cf_state"))
            				);
            		shippedList.add(order);
            	} while (cursor.moveToNext());
        	}
        }
		dao.close();
        if (cursor != null) {
        	cursor.close();
       	}

       	// Like the pending loader, both branches rebind the adapter, so an empty day clears old rows.
       	if (shippedList.size() > 0) {
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
			refreshShippedList();
       	} else {
	        Toast.makeText(context, "没有当日已送到的订单", Toast.LENGTH_SHORT).show();
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
			refreshShippedList();
       	}
    }

    final void loadDeletedFromNet() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询当日已删除订单从网站");
        deletedList.clear();

        // deletedList is cleared first, so the cancelled tab is empty until the worker fills it.
        new TodayCancelledOrdersThread(this).start();
    }

    final void loadDeletedFromLocal() {
        showProgress("请稍等...");
        Log.i("CFOrderList", "查询当日已删除订单从网站");
		deletedList.clear();
		Cursor cursor = null;
		CustomerOrderAdapter dao = new CustomerOrderAdapter(context);
		dao.open();
		// Only state 4.
		cursor = dao.queryDistinctFirst("cf_date = '" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "' and cf_state = '4'");
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
            	do {
            		Product order = new Product(
            				cursor.getInt(cursor.getColumnIndex("cf_id")),
            				cursor.getString(cursor.getColumnIndex("cf_detail")),
            				cursor.getInt(cursor.getColumnIndex("cf_count")),
            				cursor.getDouble(cursor.getColumnIndex("cf_sum")),
            				cursor.getString(cursor.getColumnIndex("cf_add")),
            				cursor.getString(cursor.getColumnIndex("cf_tel")),
            				Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("cf_dateline")))),
            				cursor.getInt(cursor.getColumnIndex("cf_state"))
            				);
            		deletedList.add(order);
            	} while (cursor.moveToNext());
        	}
        }
		dao.close();
        if (cursor != null) {
        	cursor.close();
       	}

       	// As in the other loaders, both branches rebind, so an empty day replaces old rows with an
       	// empty list.
       	if (deletedList.size() > 0) {
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
			refreshDeletedList();
       	} else {
	        Toast.makeText(context, "没有当日已删除的订单", Toast.LENGTH_SHORT).show();
	        if (progressDialog != null && progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
			refreshDeletedList();
       	}
    }

    final void loadPendingFromSmsFile() {
		// Unlike the other loaders, no progress dialog is shown here.
		pendingOrders.clear();
        new CustomerSmsThread(this).start();
    }

    /**
     * Texts each order in the list whose in-memory status is 1, at the phone held in getCode;
     * other statuses are skipped and a null or empty list sends nothing.
     */
    void sendSmsForOrders(List<Product> list) {
		if (list != null && list.size() > 0) {
			String txt = "";
	        // Both branches make the same two replacements in opposite order; the text differs
	        // only if one replacement value itself contains the other placeholder.
	        if (prefs.getBoolean("isNetDB", false)) {
	        	txt = AppConfig.smsTemplates.get(AppConfig.START_SEND).replace("<企业名称>", prefs.getString("app_username", "")).replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + prefs.getString("app_userphone", ""));
	        } else {
	        	txt = AppConfig.smsTemplates.get(AppConfig.START_SEND).replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + prefs.getString("app_userphone", "")).replace("<企业名称>", prefs.getString("app_username", ""));
	        }
			String smsContent = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getStatus() == 1) {
					// For quantity 2 and price 36.0 the placeholder "<订单合计>" becomes "合计2份36.0元";
					// txt itself is kept intact for the next order.
					smsContent = txt.replaceAll("<订单合计>", "合计" + list.get(i).getQuantity() + "份" + list.get(i).getPrice() + "元");
					Log.i("CFOrderList", i + ":" + smsContent);
					SmsSender.sendSms(context, list.get(i).getCode(), smsContent);
				}
			}
		}
    }

	boolean hasOrder(int id) {
		// True when the order id is among the checked rows of the current tab.
		return orderById != null && orderById.get(id) != null;
	}

    /**
     * 按装箱对当前待发的订单进行分组
     */
	Map<String, List<Product>> groupByBox() {
		// 按装箱分组
    	Map<String, List<Product>> boxMap = new HashMap<String, List<Product>>();

    	// 装箱未完标记
    	int count = 0;
		// Orders whose box is null, empty or the text "null" are left out of every group. The
		// count guard makes the "not packed" title and toast appear only once per call.
		for (int i = 0; i < pendingOrders.size(); i++) {
			if (pendingOrders.get(i).getBox() == null || pendingOrders.get(i).getBox().equals("") || pendingOrders.get(i).getBox().equals("null")) {
				if (count == 0) {
					count++;
					inboxTitle.setText("装箱\n未完");
			    	Toast.makeText(context, "尚未全部装箱", Toast.LENGTH_LONG).show();
				}
				continue;
			}
			// 此装箱已有分组时，添加订单到此分组
			if (boxMap.containsKey(pendingOrders.get(i).getBox())) {
				List<Product> list = boxMap.get(pendingOrders.get(i).getBox());
				list.add(pendingOrders.get(i));
				boxMap.put(pendingOrders.get(i).getBox(), list);
			} else {
				// 此装箱尚无分组，新建组
				List<Product> list = new ArrayList<Product>();
				list.add(pendingOrders.get(i));
				boxMap.put(pendingOrders.get(i).getBox(), list);
			}
		}
		// The title switches back only when every order had a box.
		if (count == 0) {
			inboxTitle.setText("装箱\n清单");
		}
    	// A HashMap, so the order of boxes is not fixed from one call to the next.
    	return boxMap;
	}

	/**
	 * Builds one text block per packing box: the box name, a newline, then the box's merged
	 * product counts one per line.
	 */
	List<String> buildGroupSummaries() {
		List<String> summaries = new ArrayList<String>();
    	Map<String, List<Product>> boxMap = groupByBox();
    	for (Map.Entry<String, List<Product>> entry : boxMap.entrySet()) {
    		String productList = "";
    		for (int i = 0; i < entry.getValue().size(); i++) {
    			// Detail strings are joined with no separator added, so each must already end with
    			// ";" for its last entry to stay apart from the next order's first.
    			productList = productList + entry.getValue().get(i).getName();
    		}
    		productList = mergeProductCounts(productList).replaceAll(";", "\n");
    		summaries.add(entry.getKey() + "\n" + productList);
    	}
    	return summaries;
	}

	/**
	 * 统计商品的数量
	 */
    String mergeProductCounts(String productList) {
		String txt = "";
		try {
	    	// Sums quantities per key field1 + "_" + getProductName(field3) and writes
	    	// "key:count;" per key in HashMap order. "a:Rice:2:5;b:Rice:1:5", with product 5 named
	    	// Egg, gives "Rice_Egg:3;". A blank quantity counts as 0.
	    	String[] products = productList.split(";");

			Map<String, Integer> productCountMap = new HashMap<String, Integer>();
			for (int i = 0; i < products.length; i++) {
				if (products[i] == null || products[i].equals("")) continue;

				// 计算商品的数量
				String[] temp1 = products[i].split(":");
				if (productCountMap.containsKey(temp1[1] + "_" + getProductName(Integer.parseInt(temp1[3])))) { // 购物清单中存在这个商品
					String key = temp1[1] + "_" + getProductName(Integer.parseInt(temp1[3]));
					Integer count = productCountMap.get(temp1[1] + "_" + getProductName(Integer.parseInt(temp1[3]))) + (!temp1[2].replaceAll(" ", "").equals("") ? Integer.parseInt(temp1[2]) : 0);
					productCountMap.put(key, count);
				} else {
					productCountMap.put(temp1[1] + "_" + getProductName(Integer.parseInt(temp1[3])), !temp1[2].replaceAll(" ", "").equals("") ? Integer.parseInt(temp1[2]) : 0);
				}
			}
			for (Map.Entry<String, Integer> entry : productCountMap.entrySet()) {
				txt = txt + entry.getKey() + ":" + entry.getValue() + ";";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txt;
    }

	/**
	 * 合并同一电话号码的待发订单
	 */
    List<Product> mergeOrdersByPhone(List<Product> products) {
    	// Keeps only state-1 orders and folds them per phone (getCode): names are joined,
    	// quantities and prices summed. Two orders of 1 for 10.0 and 2 for 20.0 give one of 3 for
    	// 30.0. The first order seen for a phone is itself the accumulator, so it is changed in
    	// place in the caller's list.
    	List<Product> list = new ArrayList<Product>();
    	Map<String, Product> productMap = new HashMap<String, Product>();
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).getStatus() != 1) continue;

			// 如果已有此电话号码的订单，合并到该订单
			if (productMap.containsKey(products.get(i).getCode())) {
				Product product = productMap.get(products.get(i).getCode());
				product.setName(product.getName() + products.get(i).getName());
				product.setQuantity(product.getQuantity() + products.get(i).getQuantity());
				product.setPrice(product.getPrice() + products.get(i).getPrice());
				productMap.put(products.get(i).getCode(), product);
			} else {
				productMap.put(products.get(i).getCode(), products.get(i));
			}
		}
		// The result follows HashMap order, not the input order.
		for (Map.Entry<String, Product> entry : productMap.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
    }

    /**
     * Turns each ";" entry into one "name:count" line: entries of four or five fields use fields 1
     * and 2, others fields 0 and 1. "a:Rice:2:5;b:Soup:1:6" gives "Rice:2\nSoup:1". split drops
     * trailing empty entries, so a final ";" adds no newline. A null summary or an entry of a
     * single field returns "".
     */
    public static String formatProductSummary(String summary) {
    	String detailStr = null;
		try {
	    	String[] products = summary.split(";");
	    	detailStr = "";
	    	for (int i = 0; i < products.length; i++) {
	    		// 商品存在的情况下
	    		if (products[i] == null || products[i].equals("")) continue;

	    		// 商品信息按冒号切分
	    		String[] product = products[i].split(":");
	    		if (product.length == 5) {
		    		detailStr = detailStr + product[1]+ ":" + product[2];
	    		} else if (product.length == 4) {
		    		detailStr = detailStr + product[1]+ ":" + product[2];
	    		} else {
		    		detailStr = detailStr + product[0]+ ":" + product[1];
	    		}
                if (i < products.length - 1) {
                	detailStr = detailStr + "\n";
                }
	    	}
		} catch (Exception e) {
		    detailStr = "";
		}
		return detailStr;
    }

    public static String getProductName(int pid) {
    	// -1 means no assist product and maps to an empty name, which mergeProductCounts then
    	// joins as "Rice_".
    	if (pid == -1) return "";
    	try {
        	// The cache in MyApp.itemsSecondary is filled from the file only while it is empty; a
        	// file with no entries is read again on every call, and a parse failure keeps the
        	// entries added before it.
        	if (MyApp.itemsSecondary.size() == 0) {
    	    	String json = FileOperate.readFile("CFAssistProductDataJson");
    			JSONArray data = new JSONArray(json);
    			for (int i = 0; i < data.length(); i++) {
    				JSONObject json_data = (JSONObject) data.opt(i);
    				MyApp.itemsSecondary.add(new Detail(
    						Integer.parseInt(json_data.getString("pid")),
    						json_data.getString("name"),
    						Integer.parseInt(json_data.getString("price")),
    						json_data.getString("sort"),
    						Integer.parseInt(json_data.getString("status"))));
    			}
        	}
			// The first item whose code equals pid wins; "无数据" comes back when none matches or
			// loading failed.
			for (int i = 0; i < MyApp.itemsSecondary.size(); i++) {
				if (MyApp.itemsSecondary.get(i).getCode() == pid) {
					return MyApp.itemsSecondary.get(i).getLabel();
				}
			}
    	} catch (Exception e) {
            e.printStackTrace();
        }
    	return "无数据";
    }

    /**
     * 商品摘要
     */
    String buildProductSummary(String productName) {
        // Finds the code of the item with this label, the last match winning since the loop does
        // not stop, then lists every pending entry whose field3 equals that code as
        // "field1:field2份" lines. "a:Rice:2:5" with code 5 gives "Rice:2份\n". Orders of any state
        // are read here. With no matching label the code stays -1, so only entries with field3 -1
        // are listed.
        Log.i("CFOrderList", productName);
    	int productId = -1;
		for (int i = 0; i < MyApp.itemsSecondary.size(); i++) {
			if (MyApp.itemsSecondary.get(i).getLabel().equals(productName)) {
				productId = MyApp.itemsSecondary.get(i).getCode();
			}
		}
    	try {
	    	String txt = "";
	    	for (int i = 0; i < pendingOrders.size(); i++) {
		    	String[] order = pendingOrders.get(i).getName().split(";");
		    	for (int j = 0; j < order.length; j++) {
		    		if (order[j] == null || order[j].equals("")) continue;
		    		// 筛选指定商品
		    		if (productId == Integer.parseInt(order[j].split(":")[3])) {
		        		txt = txt + order[j].split(":")[1] + ":" + order[j].split(":")[2] + "份" + "\n";
		    		}
		    	}
	    	}
	    	return txt;
        } catch (Exception e) {
        	// One malformed entry in any pending order replaces the whole result with "无数据".
        	return "无数据";
        }
    }

    /**
     * 统计相同名称商品的订单数量
     */
	List<String> countProductsByStatus(int status) {
		// Sums quantities per product name over pending orders in state 1 or 7: entries of four or
		// five fields use fields 1 and 2, others fields 0 and 1. "a:Rice:2:5" plus "b:Rice:3:5"
		// yields "<Rice>\n已订购待发数量5份".
		try {
			List<String> result = new ArrayList<String>();
            Map<String, Integer> productCountMap = new HashMap<String, Integer>();
	    	String productList = "";
	    	for (int i = 0; i < pendingOrders.size(); i++) {
		    	if (pendingOrders.get(i).getStatus() == 1 || pendingOrders.get(i).getStatus() == 7) {
		    		productList = productList + pendingOrders.get(i).getName();
		    	}
	    	}
	    	// With no order in state 1 or 7 the text is empty, split gives one empty entry, the
	    	// fallback branch reads a missing field1, and the method returns null; callers must
	    	// handle null.
	    	String[] products = productList.split(";");
	    	for (int i = 0; i < products.length; i++) {
	    		String[] temp1 = products[i].split(":");
                if (temp1.length == 5) {
	    			productCountMap.put(temp1[1],
	    					productCountMap.containsKey(temp1[1]) ? productCountMap.get(temp1[1]) + Integer.parseInt(temp1[2].replaceAll(" ", "")) : Integer.parseInt(temp1[2].replaceAll(" ", "")));
                } else if (temp1.length == 4) {
	    			productCountMap.put(temp1[1],
	    					productCountMap.containsKey(temp1[1]) ? productCountMap.get(temp1[1]) + Integer.parseInt(temp1[2].replaceAll(" ", "")) : Integer.parseInt(temp1[2].replaceAll(" ", "")));
                } else {
	    			productCountMap.put(temp1[0],
	    					productCountMap.containsKey(temp1[0]) ? productCountMap.get(temp1[0]) + Integer.parseInt(temp1[1].replaceAll(" ", "")) : Integer.parseInt(temp1[1].replaceAll(" ", "")));
                }
	    	}

	    	List<String> productNames = OrderOperations.loadProductNames();
	        // Reset only after parsing succeeds, so an exception in the parsing above leaves the
	        // previous total in place.
	        waitingCount = 0; // 指定产品的总数量
	    	for (Map.Entry<String, Integer> entry : productCountMap.entrySet()) {
	    		result.add("<" + entry.getKey() + ">\n" + "已订购待发数量" + entry.getValue() + "份");

	    		boolean hasVaule = false;
	    		String key = entry.getKey();
	    		// A key such as "Rice_Egg" is matched by its part before "_"; only keys found in
	    		// the product names add to waitingCount.
	    		if (key.contains("_")) {
	    			key = entry.getKey().split("_")[0];
	    			if (productNames.contains(key)) { // 包含在商品列表
	    				hasVaule = true;
	    			}
	    		} else {
	    			if (productNames.contains(key)) { // 包含在商品列表
	    				hasVaule = true;
	    			}
	    		}
	    		if (hasVaule) {
	    			waitingCount += entry.getValue();
	    		}
	    	}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 商户订单关联的UI
	 */
    class OrderAdapter extends BaseAdapter {

        /**
         * The row type code matches the switchListMode tab codes; 24 gets the query-tab row
         * layout, every other code the working-list layout.
         */
        final CfOrderListFragment fragment = CfOrderListFragment.this;
        Context context;
        List<Product> orders;
		private int orderType;

        public OrderAdapter(Context context, List<Product> list, int type) {
            super();
            this.context = context;
            this.orders = list;
            this.orderType = type;
        }

        @Override
        public int getCount() {
            // Reads the list it was built with; for the pending tab that is the static
            // pendingOrders, so clearing it elsewhere changes the count on the next layout.
            return this.orders.size();
        }

        @Override
        public Object getItem(int index) {
            return this.orders.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the id, so ids are not stable across reloads.
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Rows are recycled through a ViewHolder; each bind tags the row's views with the
        	// current position, so findViewWithTag below finds this row's views.
        	ViewHolder holder;
            if (convertView == null) {
            	holder = new ViewHolder();
                convertView = LayoutInflater.from(CfOrderListFragment.this.context).inflate(R.layout.cforderlistrow, null);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectCheckBox);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.addressText = (TextView) convertView.findViewById(R.id.add);
                holder.phoneText = (TextView) convertView.findViewById(R.id.phone);
                holder.stateText = (TextView) convertView.findViewById(R.id.cforderstate);
                holder.startSendButton = (Button) convertView.findViewById(R.id.startSend);
                holder.sendFinishText = (TextView) convertView.findViewById(R.id.sendFinish);
                holder.waitPayText = (TextView) convertView.findViewById(R.id.waitPay);
                holder.assignButton = (Button) convertView.findViewById(R.id.assignTask);
                holder.unexpectedButton = (Button) convertView.findViewById(R.id.unexpected);
                holder.inboxText = (TextView) convertView.findViewById(R.id.cforderinbox);
                holder.arrivedButton = (Button) convertView.findViewById(R.id.arrived);
                holder.prepareStateText = (TextView) convertView.findViewById(R.id.prepareState);

                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }

            holder.checkBox.setTag("selectCheckBox_" + position);
        	holder.sendFinishText.setTag("sendFinish_" + position);
        	holder.startSendButton.setTag("startSend_" + position);
        	holder.unexpectedButton.setTag("unexpected_" + position);

            // Query rows never offer start-send, call-customer or assign; finishing is offered
            // unless the order is already delivered (11).
            if (orderType == 24) {
            	convertView.findViewWithTag("startSend_" + position).setVisibility(View.GONE);
        		if (orders.get(position).getStatus() != 11) {
                	convertView.findViewWithTag("sendFinish_" + position).setVisibility(View.VISIBLE);
        		} else {
        			convertView.findViewWithTag("sendFinish_" + position).setVisibility(View.GONE);
        		}
        		convertView.findViewWithTag("unexpected_" + position).setVisibility(View.GONE);
	        	holder.assignButton.setVisibility(View.GONE);
            } else {
		        // Start-send only for state 1; finishing, call-customer and assign for states 1, 7
		        // and 9.
		        if (orders.get(position).getStatus() == 1) {
		        	convertView.findViewWithTag("startSend_" + position).setVisibility(View.VISIBLE);
		        } else {
		        	convertView.findViewWithTag("startSend_" + position).setVisibility(View.GONE);
		        }

		        if (orders.get(position).getStatus() == 1 || orders.get(position).getStatus() == 7 || orders.get(position).getStatus() == 9) {
                	convertView.findViewWithTag("sendFinish_" + position).setVisibility(View.VISIBLE);
				} else {
        			convertView.findViewWithTag("sendFinish_" + position).setVisibility(View.GONE);
				}

		    	if (orders.get(position).getStatus() == 1 || orders.get(position).getStatus() == 7 || orders.get(position).getStatus() == 9) {
		    		convertView.findViewWithTag("unexpected_" + position).setVisibility(View.VISIBLE);
		    		holder.assignButton.setVisibility(View.VISIBLE);
		    		String arrivedId = prefs.getString("arrivedorderid", "");
		    		// The stored string is "yyyyMMdd;id;id": the id is looked up between its separators.
		    		if (arrivedId.equals("") || !(arrivedId + ";").contains(";" + orders.get(position).getId() + ";")) {
		    			holder.arrivedButton.setVisibility(View.VISIBLE);
		    		} else {
		    			holder.arrivedButton.setVisibility(View.GONE);
		    		}
		    		// The unpaid marker is offered in states 1 and 7 but hidden in state 9.
		    		if (orders.get(position).getStatus() != 9) {
		    			holder.waitPayText.setVisibility(View.VISIBLE);
                    } else {
                        holder.waitPayText.setVisibility(View.GONE);
                    }
				} else {
		    		convertView.findViewWithTag("unexpected_" + position).setVisibility(View.GONE);
		        	holder.assignButton.setVisibility(View.GONE);
		        	holder.arrivedButton.setVisibility(View.GONE);
		        	holder.waitPayText.setVisibility(View.GONE);
				}
            }

        	// Listeners are made anew on each bind with the current position, so a recycled row
        	// never keeps the position of its previous order.
        	holder.checkBox.setOnCheckedChangeListener(new OrderCheckChangeListener(this, position));
        	holder.assignButton.setOnClickListener(new AssignOrderClickListener(this, position));
        	holder.arrivedButton.setOnClickListener(new SendTemplateClickListener(this, position));
        	convertView.findViewWithTag("startSend_" + position).setOnClickListener(new SendTotalMessageClickListener(this, position));
        	convertView.findViewWithTag("sendFinish_" + position).setOnClickListener(new MarkDeliveredClickListener(this, position));
        	holder.waitPayText.setOnClickListener(new MarkUnpaidClickListener(this, position));
        	convertView.findViewWithTag("unexpected_" + position).setOnClickListener(new CallCustomerClickListener(this, position));

            // 更新显示的内容
        	SimpleDateFormat sdf = new SimpleDateFormat("MMdd HH:mm");
        	// A "Rice:2" summary with quantity 2 and price 36.0 shows "Rice:2(2份|36.0元|MMdd
        	// HH:mm)", the time coming from the order's timestamp in seconds.
        	holder.contentText.setText(
                    formatProductSummary(orders.get(position).getName()) + "(" + orders.get(position).getQuantity() + "份" + "|" + orders.get(position).getPrice() + "元" + "|" + sdf.format(new Date(orders.get(position).getTimestamp() * 1000)) + ")");
            holder.addressText.setText(orders.get(position).getAddress());
            holder.phoneText.setText(orders.get(position).getCode() + "（拨号）");
            holder.phoneText.setOnClickListener(new ConfirmCallClickListener(this, position));
            // The state name gets a second "配送人:" line only when a sender is set and non-empty.
            holder.stateText.setText(AppConfig.getStateName(orders.get(position).getStatus()) + (
            		(orders.get(position).getSender() == null || orders.get(position).getSender().equals("")) ? "" : "\n配送人:" + orders.get(position).getSender()));
            holder.checkBox.setChecked(hasOrder(orders.get(position).getId()));
            // Only null or the text "null" hides the packing label; an empty box shows "装箱入:" with
            // nothing after it.
            if (orders.get(position).getBox() == null || orders.get(position).getBox().equals("null")) {
	            holder.inboxText.setVisibility(View.GONE);
            } else {
            	holder.inboxText.setText("装箱入:" + orders.get(position).getBox());
            	holder.inboxText.setVisibility(View.VISIBLE);
            }
            String prepareOkOrderList = prefs.getString("prepareOKOrderIdStr", "");
            // The stored string is "yyyyMMdd;id;id;": the id is looked up between its separators.
            if (prepareOkOrderList.contains(";" + orders.get(position).getId() + ";")) {
				holder.prepareStateText.setText("已备料");
				holder.prepareStateText.setVisibility(View.VISIBLE);
            } else {
            	holder.prepareStateText.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

	/**
	 * Holds one row's views, looked up once when the row is inflated and kept as the row's tag.
	 */
	class ViewHolder {
		CheckBox checkBox;
		TextView contentText;
		TextView addressText;
		TextView phoneText;
		TextView stateText;
		Button startSendButton;
		TextView sendFinishText;
		TextView waitPayText;
		Button assignButton;
		Button unexpectedButton;
		TextView inboxText;
		Button arrivedButton;
		TextView prepareStateText;
	}

}
