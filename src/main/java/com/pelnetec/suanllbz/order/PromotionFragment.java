/*
 * Builds the promotion settings screen and owns all of its state, which the listeners in this
 * package read and write directly through package-private fields. onCreateView wires the buttons
 * and gets products from one of two places: the network, whose answer arrives later at
 * PromotionHandler through handler, or OrderOperate.loadProducts. Picking a product switches to
 * the setting panel. Confirming stores the inputs in price, dueDate, count, dueDateMillis and
 * startTime before the save request goes out, so the handler can read them when the result comes
 * back.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 促销设置 Fragment
 *
 */
@SuppressLint("NewApi")
public class PromotionFragment extends Fragment {
	/**
	 * Set to 90% of the shorter screen side in onCreateView; on a 1080x1920 screen it is 972.
	 */
	private int dialogWidth;
	Context context;
	/**
	 * Either settingBox is shown alone while a product is being set up, or productBox and
	 * buttonBox are shown; the item and return listeners flip between the two.
	 */
	FrameLayout settingBox;
	LinearLayout buttonBox;
	LinearLayout productBox;
	ListView productList;
	private Button showPromotionButton;
	private Button sendButton;
	private Button confirmButton;
	private Button returnButton;
	TextView productInfoView;
	SharedPreferences prefs;
	private MyApp app;

	/**
	 * Replaced as a whole, never appended to: by loadProducts, or by PromotionHandler with
	 * MyApp.itemsPrimary. selectedIndex points into it.
	 */
	List<Detail> products = new ArrayList<Detail>();
	/**
	 * Besides serving as the field's hint, this text is put into the price field when it is left
	 * empty, and ConfirmClickListener rejects input equal to it.
	 */
	final String priceHint = "填写促销价格,如:0";
	/**
	 * Put into the due-date field when it is left empty; ConfirmClickListener treats it like empty
	 * input.
	 */
	final String dueDateHint = "填写截止日期,如:20130102";
	int selectedIndex;
	EditText priceInput;
	EditText dueDateInput;
	EditText countInput;
	/**
	 * Raw strings copied from the inputs on confirm; PromotionHandler parses price and count as
	 * int when the save succeeds.
	 */
	String price;
	String dueDate;
	String count;
	/**
	 * dueDateMillis is local midnight of the due date and startTime is the moment of confirm;
	 * their gap gives the days shown after saving.
	 */
	long dueDateMillis;
	long startTime;
	int sentCount = 0;
	ProgressDialog progressDialog;
	Handler handler = new PromotionHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.freeactionpopupwindow, null);
		this.context = this.getActivity();
		// The same preferences file where PromotionHandler saves the promotion and
		// ShowPromotionClickListener reads it back; the isNetDB flag below comes from it too.
		prefs = this.getActivity().getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
		this.app = (MyApp) this.getActivity().getApplicationContext();
		AppConfig.init(this.context);
		int width = this.context.getResources().getDisplayMetrics().widthPixels;
		int height = this.context.getResources().getDisplayMetrics().heightPixels;
		if (width > height)
			dialogWidth = (int) (height * 0.9);
		else
			dialogWidth = (int) (width * 0.9);
		buttonBox = (LinearLayout) view.findViewById(R.id.btnBox);
		showPromotionButton = (Button) view.findViewById(R.id.showPromotion);
		showPromotionButton.setOnClickListener(new ShowPromotionClickListener(
				this));
		productBox = (LinearLayout) view.findViewById(R.id.productBox);
		settingBox = (FrameLayout) view.findViewById(R.id.setBox);
		confirmButton = (Button) view.findViewById(R.id.confirmBtn);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		returnButton = (Button) view.findViewById(R.id.returnBtn);
		returnButton.setOnClickListener(new ReturnClickListener(this));
		productInfoView = (TextView) view.findViewById(R.id.productInfo);
		productInfoView.setFocusableInTouchMode(true);
		priceInput = (EditText) view.findViewById(R.id.newPrice);
		dueDateInput = (EditText) view.findViewById(R.id.dueDate);
		// Prefills the date three days from now, so the field starts as a valid eight-digit date;
		// 3*24*60*60*1000 is 259,200,000, still within int range.
		dueDateInput.setText(new SimpleDateFormat("yyyyMMdd")
				.format(new Date(System.currentTimeMillis() + 3 * 24 * 60 * 60
						* 1000)));
		countInput = (EditText) view.findViewById(R.id.count);
		sendButton = (Button) view.findViewById(R.id.sendFreeInfo);
		sendButton.setOnClickListener(new SendFreeClickListener(this));
		productList = (ListView) view.findViewById(R.id.productSelect);
		((Button) view.findViewById(R.id.toback)).setOnClickListener(new BackClickListener(this));
		TextView textView = (TextView) view.findViewById(R.id.title);
		TextView noteView = (TextView) view.findViewById(R.id.note);
		textView.setText("促销设置");
		noteView.setText("点击产品进入制订折扣或免费活动");
		// 要定一个命令，从网络拉菜单
		if (prefs.getBoolean("isNetDB", false)) {
			showProgress("请稍等...");
			OrderOperations.refreshProducts(context, handler);
		} else
			products = OrderOperate.loadProducts(this.context);
		// On the network path, products is still the empty initial list here, so this binds
		// nothing until message 310 makes PromotionHandler call it again.
		setupProductList();
		return view;
	}

	/**
	 * Creates the dialog on first use and only changes its message afterwards, so one dialog
	 * serves every wait; show is skipped while it is already up.
	 */
	final void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(text);
		} else {
			progressDialog.setMessage(text);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void setupProductList() {
		// Does nothing for a null or empty list, which leaves the inputs unwired and the list
		// without an adapter until products exist.
		if (products != null && products.size() > 0) {
			dueDateInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			dueDateInput
					.setOnFocusChangeListener(new DueDateFocusListener(this));
			priceInput.setHint(this.priceHint);
			priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			priceInput.setOnFocusChangeListener(new PriceFocusListener(this));
			productList.setAdapter(new ProductAdapter(this.context, products));
			productList.setOnItemClickListener(new ProductItemClickListener(
					this));
		}
	}

	/**
	 * Shows each product's label and amount, reusing a recycled row view when one is passed in.
	 */
	class ProductAdapter extends BaseAdapter {
		private List<Detail> products = new ArrayList<Detail>();
		private Context context;

		public ProductAdapter(Context context, List<Detail> products) {
			this.context = context;
			this.products = products;
		}

		@Override
		public int getCount() {
			return this.products.size();
		}

		@Override
		public Object getItem(int position) {
			return this.products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.freeactionpopupwindowrow, null);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			TextView priceView = (TextView) convertView.findViewById(R.id.price);
			nameView.setText(this.products.get(position).getLabel());
			priceView.setText("价格:" + this.products.get(position).getAmount()
					+ "元");
			return convertView;
		}
	}

}
