/*
 * Shows the shop's customers in a list that is filled either over the network or from local
 * storage, depending on the "isNetDB" preference. Loading runs on helper threads, each given this
 * activity, so the threads, the handler and the per-row click listeners can all reach the shared
 * customers list, progressDialog and showCustomers. showCustomers binds that list to the ListView.
 * Row buttons pass their row position to their listeners, and showConfirmDialog passes an index
 * and phone number on to the dialog's confirm listener.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Contact;
import com.pelnetec.suanllbz.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CFCostumerList extends Activity {

	static String TAG = "CFCostumerList";
	SharedPreferences prefs;
	Context context;

	int pendingPosition;
	private String freeProductName;
	CustomerAdapter adapter;
	private ListView listView;
	List<Contact> customers = new ArrayList<Contact>();

	int offset = 0;
	ProgressDialog progressDialog;
	ImageView backButton;
	Handler handler = new CostumerListHandler(this);

	/**
	 * Keeps a single dialog per activity: the first call creates it and later calls only swap the
	 * message. It is shown only if not already visible, so back-to-back loads don't stack dialogs.
	 */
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
	 * Only the first back-key event (repeat count 0) finishes the activity, so a held key's
	 * repeats are ignored; every key event is still handed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.cfcostumerlist);
		context = this;
		prefs = this.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		// AppConfig is initialised before the load below starts, so the loading threads run after
		// it.
		AppConfig.init(context);
		
		freeProductName = prefs.getString("freeProductName", "");
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new CostumerListBackListener(this));
		listView = (ListView) findViewById(R.id.costumerListView);
		
		Button allSMS = (Button) findViewById(R.id.allSendSMS);
		allSMS.setOnClickListener(new NoActionClickListener(this));
		
		// The preference defaults to false, so a device that never set it loads from local
		// storage.
		if (prefs.getBoolean("isNetDB", false)) {
			loadFromNet();
		} else {
			loadFromLocal();
		}
	}

	private void loadFromNet() {
		showProgress("请稍等...");
		new CostumerFetchThread(this).start();
	}

	private void loadFromLocal() {
		showProgress("请稍等...");
		// Local loads clear the list first, so a repeated load replaces rows instead of appending
		// duplicates; the network path does not clear here.
		customers.clear();
		new LocalCostumerLoadThread(this).start();

	}

	/**
	 * An adapter is bound only when at least one customer is present, so an empty result leaves
	 * whatever the ListView already showed.
	 */
	final void showCustomers() {
		if (customers != null && customers.size() > 0) {
			adapter = new CustomerAdapter(this, customers);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * The OK listener receives the row index, the dialog's context and the phone number; Cancel
	 * goes to a listener that only needs this activity.
	 */
	final void showConfirmDialog(Context context0, String msg, String mTel,
			int index) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context0);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new CostumerDialogClickListener(this,
				index, context0, mTel));
		builder.setNegativeButton("取消",new DismissClickListener(this));
		builder.show();
	}

	final void queryConsumption(String tel) {
		showProgress("请稍等...");
		new CostumerConsumeQueryThread(this, tel).start();
	}

	/**
	 * Holds the list reference it is given; showCustomers passes the activity's own customers
	 * list, so both see the same entries.
	 */
	class CustomerAdapter extends BaseAdapter {
		final CFCostumerList list = CFCostumerList.this;
		Context context;
		List<Contact> customers;

		public CustomerAdapter(Context context,
				List<Contact> customers) {
			this.context = context;
			this.customers = customers;
		}

		@Override
		public int getCount() {

			return customers.size();
		}

		@Override
		public Object getItem(int position) {

			return customers.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row id is simply the position, so ids change if the list is reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused; every listener and text below is set again on each call so
			// a reused row acts on its current position.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.cfcostumerlistrow, null);
			}
			TextView phone = (TextView) v.findViewById(R.id.phone);
			TextView address = (TextView) v.findViewById(R.id.add);
			final TextView sum = (TextView) v.findViewById(R.id.sum);
			Button dial = (Button) v.findViewById(R.id.dial);
			Button sendActionSMS = (Button) v.findViewById(R.id.sendActionSMS);
			Button countBought = (Button) v.findViewById(R.id.countBought);
			Button addGZ = (Button) v.findViewById(R.id.addGZ);
			Button sendSite=(Button) v.findViewById(R.id.sendWebsite);
			
			countBought.setOnClickListener(new ConsumptionQueryListener(this, position));
			dial.setOnClickListener(new CallConfirmListener(this, position));
			sendActionSMS.setOnClickListener(new PromoSmsConfirmListener(this,
					position));
			sendSite.setVisibility(View.VISIBLE);
			sendSite.setOnClickListener(new ShopUrlSmsListener(this, position));
			addGZ.setOnClickListener(new AddFollowListener(this, position));
			phone.setText(customers.get(position).getTel());
			address.setText(customers.get(position).getAddress());

			// Rank is shown as the cumulative spending, e.g. rank 120 renders as 120 yuan. A rank
			// of 0 or less hides the field, which also clears a total left over from a recycled
			// row.
			if (customers.get(position).getRank() > 0) {
				sum.setText("累计消费额:" + customers.get(position).getRank() + "元");
				sum.setVisibility(View.VISIBLE);
			} else
				sum.setVisibility(View.GONE);

			return v;
		}

	}

}
