/*
 * Activity that shows either one day's call log or the followed numbers in a single ListView.
 * onCreate wires the day buttons, the toggle and the order button to listeners built on this
 * activity, then loads today's log into calls and renders it. calls, dayOffset and followedOnly
 * are package-visible state shared with those listeners. CallListAdapter reads followedOnly to
 * label each row's button. Confirmations go through showConfirmDialog with an action code, and
 * server replies arrive on handler.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.PhoneAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 来电清单&关注&代填订单: the calls and SMS of one day as PhoneStateReceiver and SmsReceiver log them
 * ("phone:status:millis", newest first), or the followed numbers of cf_phone. Each row can be
 * called, sent the promotion, followed (or dropped) and given an order written for it.
 */
public class CFCallOffhookList extends Activity {

	static String TAG = "CFCallOffhookList";
	Context context;
	SharedPreferences prefs;
	/**
	 * Passed to server calls such as OrderOperations.sendFreeProductSms in
	 * CallListConfirmListener.
	 */
	Handler handler = new CallListHandler(this);
	/**
	 * Rows currently shown, each of the form "phone:status[:millis]".
	 */
	List<String> calls = new ArrayList<String>();
	/**
	 * True while the follow list is shown. The row button then reads 取消关注.
	 */
	boolean followedOnly = false;
	/**
	 * Days relative to today: 0 is today and -1 is yesterday.
	 */
	int dayOffset = 0;
	Button preCustomerBtn;
	private TextView titleView;
	private ListView listView;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.cfcalloffhooklist);
		context = this;
		// Mode 0 is MODE_PRIVATE. CallListConfirmListener reads isNetDB from this file.
		prefs = getSharedPreferences("TakeawayServiceSettings", 0);
		AppConfig.init(context);

		titleView = (TextView) findViewById(R.id.cfcalloffhooklisttitle);
		listView = (ListView) findViewById(R.id.callOffhookListView);
		listView.setOnItemClickListener(new ItemLogListener(this));
		findViewById(R.id.back).setOnClickListener(new FinishListener(this));
		findViewById(R.id.lastDay).setOnClickListener(new PrevDayListener(this));
		findViewById(R.id.nextDay).setOnClickListener(new NextDayListener(this));
		preCustomerBtn = (Button) findViewById(R.id.showPreCustomer);
		preCustomerBtn.setOnClickListener(new ToggleViewListener(this));
		findViewById(R.id.writeOrderBtn).setOnClickListener(new DetailOpenListener(this));

		// Loaded only after the views are found, because loadCallLog writes the title and the
		// toggle text.
		calls = loadCallLog(dayOffset);
		refreshList();
	}

	/**
	 * The log of today+offset days; the receivers write the separator between the entries. Every
	 * way back to the log view comes here, so the toggle is named for the follow list again.
	 */
	List<String> loadCallLog(int offset) {
		Calendar day = Calendar.getInstance();
		// Calendar.add carries across month and year ends. For example, offset -1 on the first of
		// a month gives the previous month's last day.
		day.add(Calendar.DAY_OF_MONTH, offset);
		String date = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		titleView.setText("来电 " + date);
		preCustomerBtn.setText("显示关注");
		// One file per day, named CallOffhookLog followed by yyyyMMdd.
		String log = FileOperate.readFile("CallOffhookLog" + date);
		List<String> list = new ArrayList<String>();
		// A missing or empty file gives an empty list. Splitting "" would instead give one empty
		// row.
		if (log != null && !log.equals("")) {
			list.addAll(Arrays.asList(log.split("YOUR_LOG_KEY")));
		}
		return list;
	}

	/**
	 * The followed numbers as "phone:status:millis", the status named after cf_type as
	 * MarkStatusListener stores it (9 = added from the customer or complaint list).
	 */
	List<String> loadCallRecords() {
		String[] states = {"来电", "已接来电", "短信来电", "挂断来电"};
		titleView.setText("关注");
		List<String> list = new ArrayList<String>();
		PhoneAdapter pa = new PhoneAdapter(context);
		// The adapter is opened for the query, and the cursor is closed before the adapter.
		pa.open();
		Cursor c = pa.queryAll();
		while (c.moveToNext()) {
			int type = c.getInt(c.getColumnIndex("cf_type"));
			// cf_type values 0 to 3 index states, and any other value shows 关注. For example, type
			// 1 with phone P and time T gives "P:已接来电:T".
			list.add(c.getString(c.getColumnIndex("cf_phone")) + ":" + (type >= 0 && type < 4 ? states[type] : "关注")
					+ ":" + c.getLong(c.getColumnIndex("cf_dateline")));
		}
		c.close();
		pa.close();
		return list;
	}

	final void refreshList() {
		// A new adapter over the same calls object, so the rows show the list as it is at this
		// moment.
		listView.setAdapter(new CallListAdapter(this, calls));
	}

	/**
	 * dialogContext can differ from this activity. It is handed to the confirm listener, which
	 * starts activities with it.
	 */
	final void showConfirmDialog(Context dialogContext, String msg, String phone, int action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("信息");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new CallListConfirmListener(this, action, dialogContext, phone));
		builder.setNegativeButton("取消", new CallListCancelListener(this));
		builder.show();
	}

	/**
	 * Row adapter over a list of "phone:status[:millis]" strings. The owning activity supplies the
	 * Context and followedOnly.
	 */
	class CallListAdapter extends BaseAdapter {
		Context context;
		List items;
		CFCallOffhookList list;

		CallListAdapter(CFCallOffhookList list, List items) {
			this.list = list;
			this.context = list;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.cfcalloffhooklistrow, null);
			}
			// entry[0] is the phone and entry[1] the status. The time is shown only when a third
			// field exists; for example, "P:来电:T" shows "来电 MM-dd HH:mm" for T.
			String[] entry = ((String) items.get(position)).split(":");
			((TextView) v.findViewById(R.id.phone)).setText(entry[0]);
			((TextView) v.findViewById(R.id.add)).setText(entry[1] + (entry.length > 2
					? " " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(entry[2]))) : ""));
			// The row listeners get this adapter and the position. They are reset on every bind
			// because convertView rows are reused.
			v.findViewById(R.id.dial).setOnClickListener(new PromoteCallListener(this, position));
			v.findViewById(R.id.pormotion).setOnClickListener(new PromoteSmsListener(this, position));
			Button mark = (Button) v.findViewById(R.id.makeCustomer);
			mark.setText(list.followedOnly ? "取消关注" : "关注");
			mark.setOnClickListener(new MarkStatusListener(this, position));
			v.findViewById(R.id.writeOrder).setOnClickListener(new DetailSelectListener(this, position));
			return v;
		}
	}
}
