/*
 * Product management screen. onCreate loads the preferences and config, shows progress, and asks
 * OrderOperations to refresh all products; the reply goes to ProductManagerHandler. setupAdapter
 * binds the shared MyApp.itemsSecondary list to the ListView. Each row's three buttons get
 * listeners that carry the row position. listHelper is a separate HttpHelper whose replies go to
 * ProductManagerCallback.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network2.HttpHelper;

import java.util.List;

/**
 * All of the shop's products on the server (MyApp.itemsSecondary), each with its priority (置顶)
 * and on-sale flag to toggle, and an entry into the publish form.
 */
public class ProductManager extends Activity {
	Context context;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	/**
	 * This is built when the field is initialised, before onCreate, so it already exists when
	 * refreshAllProducts is handed it.
	 */
	Handler handler = new ProductManagerHandler(this);
	HttpHelper listHelper;
	ProductAdapter productAdapter;
	// the row being changed, and the priority or flag it is set to
	int pendingIndex, newPriority, newFlag;
	private ListView listView;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.cfassistmanager);
		context = this;
		prefs = getSharedPreferences("TakeawayServiceSettings", 0);
		// AppConfig.init has to come before anything on this screen reads AppConfig.serverConfig.
		AppConfig.init(context);
		listHelper = new HttpHelper(context);
		listHelper.setListener(new ProductManagerCallback(this));
		listView = (ListView) findViewById(R.id.assistListView);
		findViewById(R.id.back).setOnClickListener(new ExitClickListener(this));
		showProgress("加载中...");
		OrderOperations.refreshAllProducts(context, handler);
	}

	/**
	 * The adapter is bound to whatever list MyApp.itemsSecondary holds at this moment.
	 */
	final void setupAdapter() {
		productAdapter = new ProductAdapter(this, MyApp.itemsSecondary);
		listView.setAdapter(productAdapter);
	}

	/**
	 * One indeterminate dialog is reused: it is made on first use, and later calls only change its
	 * text. show is skipped while it is up, so repeated calls never stack dialogs.
	 */
	final void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(text);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	class ProductAdapter extends BaseAdapter {
		/**
		 * This gives code that holds the adapter a path back to the activity.
		 */
		final ProductManager manager = ProductManager.this;
		Context context;
		List<Detail> products;

		ProductAdapter(Context context, List<Detail> products) {
			this.context = context;
			// The list is kept by reference, so changes in it appear after refresh. If
			// MyApp.itemsSecondary is given a new list, setupAdapter must run again.
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int pos) {
			return products.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The position doubles as the id, so an id follows the row slot, not the product.
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			// A recycled row keeps its old views, but every text and listener is set again below,
			// so nothing from the previous product remains.
			if (view == null)
				view = LayoutInflater.from(context).inflate(R.layout.cfassistproductrow, null);
			// Flag 1 means on sale and version 1 means pinned. Flag 1 with version 0 reads "上架",
			// and flag 0 with version 1 reads "下架 | 置顶".
			Detail product = products.get(pos);
			((TextView) view.findViewById(R.id.name)).setText(product.getLabel() + "  " + product.getAmount() + "元");
			((TextView) view.findViewById(R.id.status)).setText((product.getFlag() == 1 ? "上架" : "下架")
					+ (product.getVersion() == 1 ? " | 置顶" : ""));
			Button status = (Button) view.findViewById(R.id.setstatus);
			status.setText(product.getFlag() == 1 ? "下架" : "上架");
			// New listeners are made on each bind, so a recycled view never keeps an earlier row's
			// position.
			status.setOnClickListener(new SaleStatusClickListener(this, pos));
			Button first = (Button) view.findViewById(R.id.tofirst);
			first.setText(product.getVersion() == 1 ? "取消置顶" : "置顶");
			first.setOnClickListener(new PriorityUrlClickListener(this, pos));
			view.findViewById(R.id.edit).setOnClickListener(new DetailClickListener(this, pos));
			return view;
		}

		/**
		 * This is a thin wrapper around notifyDataSetChanged for code that holds the adapter.
		 */
		void refresh() {
			notifyDataSetChanged();
		}
	}
}
