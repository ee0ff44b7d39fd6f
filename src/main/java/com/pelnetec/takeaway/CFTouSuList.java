/*
 * Lists customer complaints, loaded over the network on a thread when "isNetDB" is set and bound
 * by showComplaints. Rows reuse the customer-list row layout: purchase fields are hidden, and
 * reply, praise and complaint-reply buttons are shown. Each button's listener gets the row
 * position. showConfirmDialog hands an index and phone number to the OK listener. The thread,
 * handler and listeners all receive this activity, through which they reach the complaints list
 * and the dialog helpers.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Complaint;
import com.pelnetec.suanllbz.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CFTouSuList extends Activity {

	static String logTag = "CFCostumerList";
	SharedPreferences prefs;
	Context context;

	private String freeProductName;
	ComplaintHolder adapter;
	private ListView listView;
	List<Complaint> complaints = new ArrayList<Complaint>();

	private int offset = 0;
	ProgressDialog progressDialog;
	String filter = "";
	Handler handler = new ComplaintHandler(this);

	/**
	 * A single dialog is reused and shown only when hidden. Package access lets the loader and
	 * handler classes call it.
	 */
	final void showProgress(String text) {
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
		this.setContentView(R.layout.cftousulist);
		context = this;
		prefs = this.getSharedPreferences(
				"TakeawayServiceSettings", 0);
		AppConfig.init(context);
		
		freeProductName = prefs.getString("freeProductName", "");
		listView = (ListView) findViewById(R.id.tousuListView);

		// The preference defaults to false; only the network branch starts a loading thread here.
		if (prefs.getBoolean("isNetDB", false)) {
			loadFromNet();
		} else {
			loadFromLocal();
		}
	}

	private void loadFromNet() {
		showProgress("请稍等...");
		new ComplaintLoadThread(this).start();
	}

	private void loadFromLocal() {
	}

	/**
	 * An adapter is bound only for a non-empty list, so an empty load leaves the ListView
	 * unchanged.
	 */
	final void showComplaints() {
		if (complaints != null && complaints.size() > 0) {
			adapter = new ComplaintHolder(this, complaints);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * OK receives the row index, dialog context and phone number; Cancel gets only this activity.
	 */
	final void showConfirmDialog(Context context0, String msg, String mTel,
			int index) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context0);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new ComplaintOkListener(this,
				index, context0, mTel));
		builder.setNegativeButton("取消", new ComplaintCancelListener(this));
		builder.show();
	}

	/**
	 * Keeps the reference passed in, which is the activity's complaints list when created by
	 * showComplaints.
	 */
	class ComplaintHolder extends BaseAdapter {
		final CFTouSuList owner = CFTouSuList.this;
		Context context;
		List<Complaint> complaints;

		public ComplaintHolder(Context context,
				List<Complaint> complaints) {
			this.context = context;
			this.complaints = complaints;
		}

		@Override
		public int getCount() {

			return complaints.size();
		}

		@Override
		public Object getItem(int position) {

			return complaints.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Inflates the customer row layout, so the complaint-specific buttons come from that
			// shared row.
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
			Button mReply=(Button) v.findViewById(R.id.reply);
			Button tousu=(Button) v.findViewById(R.id.tousuReply);
			Button zan=(Button) v.findViewById(R.id.cfZan);
			
			// Purchase count and spending fields from the shared row are hidden for complaints.
			countBought.setVisibility(View.GONE);
			sum.setVisibility(View.GONE);
			
			// Reply, praise and complaint-reply are made visible each time, since the row layout
			// is shared with the customer list.
			mReply.setVisibility(View.VISIBLE);
			mReply.setOnClickListener(new ReplyClickListener(this, position));
			zan.setVisibility(View.VISIBLE);
			zan.setOnClickListener(new ZanClickListener(this, position));
			tousu.setVisibility(View.VISIBLE);
			tousu.setOnClickListener(new TousuReplyClickListener(this, position));
			
			dial.setOnClickListener(new TousuDialClickListener(this, position));
			sendActionSMS.setOnClickListener(new TousuSendSmsClickListener(this,
					position));
			addGZ.setVisibility(View.GONE);
			addGZ.setOnClickListener(new TousuAddGzClickListener(this, position));
			// The address field is reused for the complaint text plus its time; the timestamp is
			// in seconds, and multiplying by the long 1000L gives milliseconds in long arithmetic
			// before formatting as yyyyMMdd HHmmss.
			phone.setText(complaints.get(position).getPhone());
			// timestamp is in seconds
			address.setText(complaints.get(position).getContent() + "\n" +
					new SimpleDateFormat("yyyyMMdd HHmmss").format(complaints.get(position).getTimestamp()*1000L));

			return v;
		}

	}

}
