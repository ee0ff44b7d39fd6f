/*
 * Screen for putting the product held in MyApp.selectedItem on promotion with a price, an end date
 * and a count. onCreateView takes that product, opens the TakeawayServiceSettings file, wires the
 * confirm and return buttons, and fills in the product text. Results come back as message codes to
 * PromotionResultHandler, which reads this fragment's fields and stores the promotion. onDestroy
 * clears MyApp.selectedItem, so a later screen opened without a new selection finds no product.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class SetPromotionFragment extends Fragment {


	View rootView;

	/**
	 * Null when nothing was selected; refreshProductInfo then leaves the fields as the layout
	 * defines them, and handler case 321 needs it to be non-null.
	 */
	Detail product;
	Context context;
	SharedPreferences prefs;


	ProgressDialog progressDialog;
	private int dialogWidth;
	private MyApp app;


	private Button confirmButton;

	private Button returnButton;

	private LinearLayout setBox;

	private TextView productInfoView;
	EditText newPriceEdit;
	EditText dueDateEdit;
	EditText countEdit;
	/**
	 * PromotionResultHandler case 321 stores dueDate as text and parses price and count with
	 * Integer.parseInt.
	 */
	String dueDate;
	String price;
	String count;

	int sentCount = 0;
	/**
	 * Millisecond times whose difference case 321 turns into whole days, rounded up.
	 */
	long endTime;
	long startTime;
	/**
	 * Both hints are fixed when the fragment is constructed; the date offset 1000*3600*24*3 =
	 * 259,200,000 ms still fits in an int.
	 */
	final String priceHint="填写促销价格,如:0";
	// Example date three days from now
	final String dueDateHint = "填写截止日期,如:"
		+ new SimpleDateFormat("yyyyMMdd")
		.format(new Date(System.currentTimeMillis() + 1000 * 3600 * 24 * 3));

	/**
	 * Built with the fragment, so it is bound to the looper of the constructing thread.
	 */
	Handler handler = new PromotionResultHandler(this);
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		rootView = inflater.inflate(R.layout.setpromotionwindow, null);
		context = getActivity();

		// Read once here; a later change to MyApp.selectedItem reaches this fragment only when
		// onCreateView runs again.
		product=MyApp.selectedItem;

		prefs = context.getSharedPreferences("TakeawayServiceSettings",
				Context.MODE_PRIVATE);


		app = ((MyApp) context.getApplicationContext());

		
		AppConfig.init(context);
		
		
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// 90% of the shorter screen side.
		dialogWidth = (int) (screenWidth >screenHeight?screenHeight*0.9:screenWidth*0.9);

		setBox = (LinearLayout) rootView.findViewById(R.id.setBox);
		confirmButton = (Button) rootView.findViewById(R.id.confirmBtn);
		confirmButton.setOnClickListener(new SubmitSettingListener(this));
		returnButton = (Button) rootView.findViewById(R.id.returnBtn);
		returnButton.setOnClickListener(new CloseActivityListener(this));
		productInfoView = (TextView) rootView
				.findViewById(R.id.productInfo);

		productInfoView.setFocusableInTouchMode(true);

		newPriceEdit = (EditText) rootView.findViewById(R.id.newPrice);
		dueDateEdit = (EditText) rootView.findViewById(R.id.dueDate);
		countEdit = (EditText) rootView.findViewById(R.id.count);
		// Runs after the three edit fields are found, because it sets their hints.
		refreshProductInfo();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so the next screen does not reuse this product.
		MyApp.selectedItem = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Sets the hints, a numeric keypad and the product text only when a product exists; case 310
	 * of the handler calls it again.
	 */
	final void refreshProductInfo() {
		if(product!=null){
			dueDateEdit.setHint(dueDateHint);
			dueDateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			newPriceEdit.setHint(priceHint);
			newPriceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	
			productInfoView.setText("促销产品:" + product.getLabel() + "\n原价:"
					+ product.getAmount() + "元");
		}
	}

	/**
	 * Creates the dialog on first use and afterwards only updates its message; show is skipped
	 * while the dialog is visible.
	 */
	final void showProgress(String msg) {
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

	
}
