/*
 * Lets the user enter a buyer entry in four text fields and shows every stored entry in a list.
 * onCreate binds the fields and the submit button, whose listener calls saveBuyer. saveBuyer
 * writes one row through BuyerListAdapter and then calls showBuyers, which reads all rows again
 * and replaces the list adapter. Each method opens and closes its own adapter, so no database
 * handle is kept between calls.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelnetec.suanllbz.network.BuyerListAdapter;
import com.pelnetec.suanllbz.store.DataStore;
import com.pelnetec.takeaway.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The buyers' list (table Buyerlist): entries added here and listed newest first. */
public class BuyerActivity extends Activity {

	ProgressDialog progressDialog;
	DataStore dataStore;
	Handler handler = new BuyerHandler(this);
	EditText tagEdit, productEdit, addrEdit, priceEdit;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer);
		tagEdit = (EditText) findViewById(R.id.tag_text);
		productEdit = (EditText) findViewById(R.id.product_text);
		addrEdit = (EditText) findViewById(R.id.addr_text);
		priceEdit = (EditText) findViewById(R.id.price_text);
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.product_submit).setOnClickListener(new BuyerSubmitClickListener(this));
		// Fills the list at startup, so stored entries show before any submit.
		showBuyers();
	}

	final void saveBuyer() {
		BuyerListAdapter buyers = new BuyerListAdapter(this).open();
		// Arguments go in the order address, tag, product, price, then the current time in
		// milliseconds and two zeros. Text is stored as typed, empty strings included.
		buyers.insert(addrEdit.getText().toString(), tagEdit.getText().toString(), productEdit.getText().toString(),
				priceEdit.getText().toString(), System.currentTimeMillis(), 0, 0);
		buyers.close();
		// Rebuilds the whole list so the new row appears.
		showBuyers();
	}

	final void showBuyers() {
		BuyerListAdapter buyers = new BuyerListAdapter(this).open();
		Cursor c = buyers.queryAll();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		// Columns are read by position: 1 address, 2 tag, 3 product, 4 price and 5 the time in
		// milliseconds. Column 0 is not shown.
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("addr", c.getString(1));
			row.put("tag", c.getString(2));
			row.put("product", c.getString(3));
			row.put("price", c.getString(4));
			// Shows month-day hour:minute with no year.
			row.put("date", format.format(c.getLong(5)));
			rows.add(row);
		}
		c.close();
		buyers.close();
		// The key array and the view-id array are paired by index, so their orders must match.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.buyer_row,
				new String[]{"date", "tag", "product", "addr", "price"},
				new int[]{R.id.date, R.id.tag, R.id.product, R.id.addr, R.id.price}));
	}

	/**
	 * requestCode goes to both listeners. OK finishes the activity only when the code is 3, and
	 * Back finishes it unless the code is 15.
	 */
	final void showDialog(Context context, String message, int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("信息");
		builder.setMessage(message);
		builder.setOnKeyListener(new DialogKeyListener(this, requestCode));
		builder.setPositiveButton("确定", new DialogDismissFinishListener(this, requestCode));
		builder.show();
	}
}
