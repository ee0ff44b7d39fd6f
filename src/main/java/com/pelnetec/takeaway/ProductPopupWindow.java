/*
 * A full-screen popup for entering products into the local database and previewing what is stored.
 * It switches between an input form and a preview list; the preview and edit listeners change view
 * visibility directly on the popup's package-visible fields. Submitting goes through
 * SubmitClickListener into saveProduct, which writes the category and product tables. showPreview
 * and row deletes reread the whole product table into products and rebind the static list view.
 * Focus listeners keep hint text in the three inputs.
 */
package com.pelnetec.takeaway;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.ProductAdapter;
import com.pelnetec.suanllbz.network.ProductSortAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ProductPopupWindow extends PopupWindow
{
	/**
	 * Last submitted values, copied from the inputs by SubmitClickListener, with unchanged hint
	 * text replaced by empty strings.
	 */
	String sortText;
	String nameText;
	String priceText;
	EditText sortInput;
	EditText nameInput;
	EditText priceInput;
	/**
	 * Log tag shared with SubmitClickListener; it is set once in the static block.
	 */
	static String logTag;
	ProgressDialog progressDialog;
	private View contentView;
	
	private TextView title;
	private Button exitButton;
	Button editButton;
	Button previewButton;
	Button submitButton;
	LinearLayout previewBox;
	LinearLayout writeBox;
	
	private View anchorView;
	/**
	 * Ninety percent of the shorter screen side, computed in the constructor.
	 */
	private int maxSize;
	private Context context;
	/**
	 * Message codes that match the cases in which ProductPopupHandler dismisses the progress
	 * dialog.
	 */
	private final int msgDismissA = 3;
	private final int msgDismissB = 4;
	private final int msgDismissC = 5;
	
	/**
	 * Backing list for the preview. The same instance is cleared and refilled on each refresh and
	 * passed to each new ProductListAdapter.
	 */
	private List<Detail> products;
	private Map<String, String> values;
	private Handler handler;
	/**
	 * Static, so it holds the list view of the most recently built popup; refreshProductList binds
	 * to whatever it holds.
	 */
	private static ListView productList;
	
	static {
		ProductPopupWindow.logTag = "UserCarePopupWindow";
	}
	
	public ProductPopupWindow(final Context context, final View anchorView, final String s) {
		super(context);
		this.products = new ArrayList<Detail>();
		this.values = new HashMap<String, String>();
		this.handler = new ProductPopupHandler(this);
		this.context = context;
		this.anchorView = anchorView;
		final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		final int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		// Example: a 1080x1920 portrait screen takes the else branch, so maxSize = (int)(1080 *
		// 0.9) = 972; a 1920x1080 landscape screen also gives 972.
		if (widthPixels > heightPixels) {
			this.maxSize = (int)(heightPixels * 0.9);
		}
		else {
			this.maxSize = (int)(widthPixels * 0.9);
		}
		this.contentView = LayoutInflater.from(context).inflate(R.layout.writeproductpopwindow, null);
		this.previewBox = (LinearLayout)this.contentView.findViewById(R.id.previewBox);
		this.writeBox = (LinearLayout)this.contentView.findViewById(R.id.writeBox);
		productList = (ListView)this.contentView.findViewById(R.id.p_list);
		(this.title = (TextView)this.contentView.findViewById(R.id.title)).setFocusableInTouchMode(true);
		(this.exitButton = (Button)this.contentView.findViewById(R.id.m_exit)).setOnClickListener(new ClosePopupClickListener(this));
		this.sortInput = (EditText)this.contentView.findViewById(R.id.productSort);
		this.nameInput = (EditText)this.contentView.findViewById(R.id.productName);
		this.priceInput = (EditText)this.contentView.findViewById(R.id.productPrice);
		// Each input starts with its hint as real text. The focus listeners and
		// SubmitClickListener compare against these exact strings, so all copies must stay the
		// same.
		this.sortInput.setText("填写产品类别,如'套餐'");
		this.sortInput.setOnFocusChangeListener(new SortFocusListener(this));
		this.nameInput.setText("填写名称,如'红烧排骨饭'");
		this.nameInput.setOnFocusChangeListener(new NameFocusListener(this));
		this.priceInput.setText("填写价格,如'15'");
		this.priceInput.setOnFocusChangeListener(new ProductPriceFocusListener(this));
		// Digits-only keyboard; the price is later stored as a string through
		// ProductAdapter.insert.
		this.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		(this.previewButton = (Button)this.contentView.findViewById(R.id.preview)).setOnClickListener(new PreviewClickListener(this));
		(this.editButton = (Button)this.contentView.findViewById(R.id.edit)).setOnClickListener(new EditClickListener(this));

		(this.submitButton = (Button)this.contentView.findViewById(R.id.submit)).setOnClickListener(new SubmitClickListener(this, context));
		this.setContentView(this.contentView);
		this.setWidth(widthPixels);
		// Full screen width, and 20 pixels less than the screen height.
		this.setHeight(heightPixels - 20);
		// Focusable so the EditText fields inside the popup can take keyboard input.
		this.setFocusable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg));
	}
	
	/**
	 * Adapter over a product list. Each row shows name, category and price, and its delete label
	 * is wired to DeleteClickListener.
	 */
	class ProductListAdapter extends BaseAdapter {
		Context context;
		List<Detail> products;
		// The popup that owns this adapter
		final ProductPopupWindow popup = ProductPopupWindow.this;
		
		public ProductListAdapter(final Context context, final List<Detail> products) {
			super();
			this.context = context;
			this.products = products;
		}
		
		public int getCount() {
			return this.products.size();
		}
		
		public Object getItem(final int n) {
			return this.products.get(n);
		}
		
		public long getItemId(final int n) {
			// Ids are just positions, so they are not stable across a refresh.
			return n;
		}
		
		/**
		 * A recycled row is reused when given. The delete listener is set again on every call, so
		 * it always holds the current position.
		 */
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.writeproductrow, null);
			}
			final TextView nameView = (TextView)convertView.findViewById(R.id.name);
			final TextView priceView = (TextView)convertView.findViewById(R.id.price);
			final TextView deleteView = (TextView)convertView.findViewById(R.id.del);
			final TextView editView = (TextView)convertView.findViewById(R.id.edit);
			// Example: label 红烧排骨饭, title 套餐 and amount 15 show as 红烧排骨饭(套餐) and 价格：15元.
			nameView.setText(this.products.get(position).getLabel() + "(" + this.products.get(position).getTitle() + ")");
			priceView.setText("价格：" + this.products.get(position).getAmount() + "元");
			deleteView.setOnClickListener(new DeleteClickListener(this, position));
			return convertView;
		}
	}

	/**
	 * Rebuilds products from every row of the product table and lists them. With no rows, a toast
	 * says so.
	 */
	private void refreshProductList() {
		// Cleared first so repeated previews do not duplicate rows.
		this.products.clear();
		final ProductAdapter productAdapter = new ProductAdapter(this.context);
		productAdapter.open();
		final Cursor cursor = productAdapter.queryAll();
		// moveToFirst is false on an empty result, so no rows are added and the toast below fires.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				final Detail detail = new Detail();
				// Columns map as cf_id to code, cf_name to label, cf_price to amount and cf_sort
				// to title; DeleteClickListener depends on code being cf_id.
				detail.setCode(cursor.getInt(cursor.getColumnIndex("cf_id")));
				detail.setLabel(cursor.getString(cursor.getColumnIndex("cf_name")));
				detail.setAmount(cursor.getInt(cursor.getColumnIndex("cf_price")));
				detail.setTitle(cursor.getString(cursor.getColumnIndex("cf_sort")));
				this.products.add(detail);
			} while (cursor.moveToNext());
		}
		// The database adapter is closed before the cursor, and both are closed even when the
		// table is empty.
		productAdapter.close();
		if (cursor != null) {
			cursor.close();
		}
		// A new adapter is built on each refresh instead of notifying an old one.
		ProductPopupWindow.productList.setAdapter(new ProductListAdapter(this.context, this.products));
		if (this.products != null && this.products.size() > 0) {
			Log.i(ProductPopupWindow.logTag, "s=" + this.products.size());
		}
		else {
			Toast.makeText(this.context, "尚未输入产品", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads from the table first, then shows the preview box and edit button and hides the form
	 * and preview button; submit visibility is left unchanged.
	 */
	final void showPreview() {
		this.refreshProductList();
		this.previewBox.setVisibility(View.VISIBLE);
		this.writeBox.setVisibility(View.GONE);
		this.previewButton.setVisibility(View.GONE);
		this.editButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * code is the cf_id code of the row, not a list position.
	 */
	final void deleteProduct(final int code) {
		// Opens, deletes and closes its own ProductAdapter on each call. The list is not refreshed
		// here, so callers call showPreview afterwards.
		final ProductAdapter productAdapter = new ProductAdapter(this.context);
		productAdapter.open();
		productAdapter.delete(code);
		productAdapter.close();
	}

	/**
	 * An empty sort skips the category table, but the product is still inserted with that empty
	 * sort.
	 */
	final void saveProduct(String sort, String name, String price) {
		try {
			// Strip spaces and quotes before storing
			final Pattern stripPattern = Pattern.compile(" |'|\"");
			// Example: the name "红烧 排骨'饭" becomes 红烧排骨饭, and the price " 15 " becomes 15.
			sort = stripPattern.matcher(sort).replaceAll("");
			name = stripPattern.matcher(name).replaceAll("");
			price = stripPattern.matcher(price).replaceAll("");
			if (sort != null && !sort.equals("")) {
			    final ProductSortAdapter productSortAdapter = new ProductSortAdapter(this.context);
			    productSortAdapter.open();
			    Log.i(ProductPopupWindow.logTag, "save Product sort...");
			    final Cursor sortCursor = productSortAdapter.queryBySort(sort);
			    // A category is inserted only when queryBySort returns null; any non-null cursor
			    // counts as already present.
			    if (sortCursor == null) {
			        productSortAdapter.insert(sort, "code");
			    }
			    productSortAdapter.close();
			    if (sortCursor != null) {
			        sortCursor.close();
			    }
			}
			final ProductAdapter productAdapter = new ProductAdapter(this.context);
			productAdapter.open();
			Log.i(ProductPopupWindow.logTag, "save Product...");
			// Only a return value of -2 is treated as failure here.
			if (productAdapter.insert(name, price, sort) != -2L) {
				Toast.makeText(this.context, "保存成功!", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this.context, "保存不成功!", Toast.LENGTH_SHORT).show();
			}
			productAdapter.close();
		}
		catch (Exception ex) {
			// Any exception, such as a null argument making the matcher throw, ends in the failure
			// toast.
			ex.printStackTrace();
			Toast.makeText(this.context, "保存不成功!", Toast.LENGTH_SHORT).show();
		}
	}
}
