/*
 * Manages each product's daily supply quantity. In network mode it hides the unlimited-supply
 * controls and asks OrderOperations.refreshProducts to reload products, reporting back through
 * handler. In local mode it hides the less-plan button, shows the current unlimited/per-quantity
 * state and loads supplies on a background thread. Rows are drawn from the shared
 * MyApp.itemsPrimary list once bindAdapter runs. Changes are written locally by saveSupply, which
 * reloads the list, or sent by the upload threads. Every load or upload first shows the progress
 * dialog.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.ProductSupplyAdapter;
import com.pelnetec.suanllbz.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CFSupplyManager extends Activity {
	ProgressDialog progressDialog;
	MyApp app;
	private ListView listView;
	SupplyAdapter supplyAdapter;
	private TextView titleView, supplyNote, unlimitNote;
	Context context;
	SharedPreferences prefs;
	private List<Product> supplies = new ArrayList<Product>();
	private Map<String, Integer> supplyCounts = new HashMap<String, Integer>();
	private TextView unlimitButton;
	private TextView lessPlanButton;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.cfsupplymanager);
		app = (MyApp) getApplication();
		context = this;
		prefs = this.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		AppConfig.init(context);
		// Replaces the empty map created with the field by today's order counts from OrderOperate.
		supplyCounts = OrderOperate.countDailyOrders(context);

		listView = (ListView) findViewById(R.id.supplyListView);

		titleView = (TextView) findViewById(R.id.cfsupplytitle);
		supplyNote = (TextView) findViewById(R.id.cfsupplynote);
		supplyNote.setText("提示：增加供应量时，填写负数则为减少供应量，可多次增减 ");
		unlimitNote = (TextView) findViewById(R.id.cfunlimitnote);
		unlimitButton = (TextView) findViewById(R.id.setUnlimitSupply);
		lessPlanButton = (TextView) findViewById(R.id.setSupplyLessPlan);
		// The same preference later decides how the data is loaded, so controls and data source
		// always follow one mode.
		if (prefs.getBoolean("isNetDB", false)) {
			Log.i("CFOrderList", "不显示net_item");
			unlimitNote.setVisibility(View.GONE);
			unlimitButton.setVisibility(View.GONE);
		} else {
			lessPlanButton.setVisibility(View.GONE);
			updateUnlimitState();
		}

		final ImageView closeButton = (ImageView) findViewById(R.id.back);
		closeButton.setOnClickListener(new CloseListener(this));

		unlimitButton.setOnClickListener(new UnlimitSupplyListener(this));

		lessPlanButton.setOnClickListener(new RefreshListener(this));

		if (prefs.getBoolean("isNetDB", false)) {
			showProgress("加载中...");
			OrderOperations.refreshProducts(context,handler);
		} else {
			loadSupplies();
		}

	}

	/**
	 * Does nothing in network mode. In local mode a send mode of 2 is labelled as unlimited supply
	 * in red; any other value is labelled as supply by quantity in blue.
	 */
	final void updateUnlimitState() {
		if (prefs.getBoolean("isNetDB", false)) {

		} else
			try {
				if (OrderOperate.getSendMode(context) == 2) {

					unlimitNote.setText("(当前为不限量供应)");
					unlimitNote.setTextColor(Color.rgb(255, 0, 60));
				} else {
					unlimitNote.setText("(当前为按量供应)");
					unlimitNote.setTextColor(Color.rgb(0, 60, 120));
				}
				// The button text toggles on the separate "isUnlimitSupply" preference, not on the
				// send mode read above.
				if (unlimitButton != null) {
					unlimitButton
							.setText((prefs.getBoolean("isUnlimitSupply", false) ? "取消每日不限量供应设置"
									: "设置每日不限量供应"));
					// Forces a redraw so the new label shows at once; any exception in this block
					// is swallowed, leaving the previous labels.
					unlimitButton.invalidate();
				}

			} catch (Exception e) {
			}
	}

	 /**
	  * OK goes to UnlimitConfirmListener and Back to CancelListener; the back key is handled by
	  * SupplyBackKeyListener.
	  */
	 void showConfirmDialog(Context context0, String msg, int mode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context0);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setOnKeyListener(new SupplyBackKeyListener(this));
		builder.setPositiveButton("确定", new UnlimitConfirmListener(this));
		builder.setNegativeButton("返回", new CancelListener(this));
		builder.show();
	}

	/**
	 * Binds the application-wide MyApp.itemsPrimary list, not this activity's supplies field, so
	 * rows reflect whatever that shared list holds.
	 */
	final void bindAdapter() {
		supplyAdapter = new SupplyAdapter(this, MyApp.itemsPrimary);
		listView.setAdapter(supplyAdapter);
	}

	private void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(text);
		} else {
			progressDialog.setMessage(text);

		}
		if (progressDialog.isShowing() == false)
			progressDialog.show();
	}

	/**
	 * Created with the activity object and bound to it; refreshProducts in onCreate receives this
	 * handler.
	 */
	Handler handler = new SupplyMessageHandler(this);

	final void loadSupplies() {
		showProgress("加载中...");
		new SupplyLoadThread(this).start();
	}

	/**
	 * Sends one product's quantity change on its own thread, after showing an upload message.
	 */
	final void uploadSupply(int id, int supply) {
		showProgress("传输中...");
		new SupplyUploadThread(this, id, supply).start();
	}

	/**
	 * Starts a thread, given this activity, that uploads supply data, with the same upload
	 * message.
	 */
	final void syncAll() {
		showProgress("传输中...");
		new UploadSupplyThread(this).start();
	}

	/**
	 * Each Detail row's status is used as the total supply and its group as the remaining
	 * quantity.
	 */
	class SupplyAdapter extends BaseAdapter {
		final CFSupplyManager owner = CFSupplyManager.this;
		private Context context;
		private List<Detail> supplies;

		public SupplyAdapter(Context context, List<Detail> supplies) {
			this.context = context;
			this.supplies = supplies;
		}

		@Override
		public int getCount() {
			return supplies.size();
		}

		@Override
		public Object getItem(int pos) {
			return supplies.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			View v = view;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(CFSupplyManager.this);
				v = inflater.inflate(R.layout.cfsupplymanagerrow, null);
			}
			TextView nameView = (TextView) v.findViewById(R.id.name);
			TextView priceView = (TextView) v.findViewById(R.id.supply);
			TextView saleView = (TextView) v.findViewById(R.id.sold);
			nameView.setText(supplies.get(pos).getLabel());
			// Send mode 2 hides the total/remaining field.
			if (OrderOperate.getSendMode(context) == 2) {
				priceView.setVisibility(View.GONE);
			} else
				priceView.setText("总量:" + supplies.get(pos).getStatus() + "|余量:"
						+ supplies.get(pos).getGroup());
			// The ordered count is total minus remaining, e.g. status 50 and group 12 shows 38
			// ordered.
			saleView.setText("已订购:"
					+ (supplies.get(pos).getStatus() - supplies.get(pos)
							.getGroup()));

			Button addSupply = (Button) v.findViewById(R.id.addsupply);

			// The listener is set again on every bind so a recycled row's button acts on its
			// current position.
			addSupply.setOnClickListener(new AddSupplyClickListener(this, pos));

			return v;
		}

		public void refresh() {
			notifyDataSetChanged();
		}
	}

	 /**
	  * Records one supply change dated today (yyyyMMdd) with the device id and a timestamp in
	  * seconds. The on-screen note says a negative quantity lowers supply, so each change is a
	  * separate row.
	  */
	 void saveSupply(int productId, String pName, int quantity) {
		ProductSupplyAdapter ps = new ProductSupplyAdapter(context);
		ps.open();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String today = sdf.format(new Date());
		long now = (System.currentTimeMillis() / 1000);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// The seconds value is turned into a string and parsed back to int; parseInt throws
		// NumberFormatException once it exceeds Integer.MAX_VALUE.
		ps.insert(productId, pName, today, quantity, deviceId,
				Integer.parseInt(String.valueOf(now)));
		ps.close();
		// Reloads after the insert so the list shows the new totals.
		loadSupplies();
	}
}
