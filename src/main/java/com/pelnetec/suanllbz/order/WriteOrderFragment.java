/*
 * Presents an order-entry form: phone and address fields, one quantity row per product, and a
 * submit button wired to SubmitOrderClickListener. The "isNetDB" preference picks the data source.
 * When set, the address lookup and product list run on AddressQueryThread and ProductDataThread,
 * which write into this fragment's package-visible fields and then post to WriteOrderHandler to
 * update the views. When unset, both are read synchronously from local storage through
 * OrderOperate and ProductAdapter. showProgress keeps a single dialog that the handler closes.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.DensityUtil;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.ProductAdapter;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WriteOrderFragment extends Fragment {
    EditText addressInput;

    /**
     * Written by AddressQueryThread, copied into addressInput by the handler on successCode, and
     * overwritten from addressInput by the submit listener.
     */
    String address;
    LinearLayout productBox;
    EditText phoneInput;

    /**
     * Once non-empty, the submit listener uses it instead of re-reading phoneInput.
     */
    String phoneNumber;

    Context context;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    final String addressHint = "请填写地址";
    final String phoneHint = "请填写手机号码";

    /**
     * Codes posted by AddressQueryThread; they must stay distinct from the other values
     * WriteOrderHandler switches on (310, 311, 342 to 344).
     */
    static final int successCode = 3;
    static final int notFoundCode = 4;
    static final int errorCode = 5;
    static String logTag = "UserCarePopupWindow";
    /**
     * Filled in place by ProductDataThread or replaced by readLocalProducts; row order in
     * productBox follows this list.
     */
    List<Detail> products;
    private Map<String, String> stringCache;

    private TextView titleView;

    private int popupWidth;

    /**
     * Starts true; ProductDataThread sets it false when it falls back to file data, which hides
     * the supply suffixes.
     */
    boolean showSupplyState;

    Handler handler;

    View rootView;

    public WriteOrderFragment() {
        this.products = new ArrayList<Detail>();

        this.stringCache = new HashMap<String, String>();

        this.showSupplyState = true;

        // The handler exists from construction, before onCreateView starts any worker thread that
        // posts to it. A no-argument Handler binds to the looper of the constructing thread.
        handler = new WriteOrderHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.writeorderpopwindow, null);

        this.context = getActivity();
        this.prefs = this.context
            .getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
        AppConfig.init(this.context);


        // get window dimension
        int dw = this.context.getResources().getDisplayMetrics().widthPixels;
        int dh = this.context.getResources().getDisplayMetrics().heightPixels;

        // 90% of the shorter screen side: for example, 1080 by 1920 pixels gives 0.9 × 1080 = 972.
        this.popupWidth = (int) (dw > dh ? 0.9 * dh : 0.9 * dw);

        this.productBox = ((LinearLayout) rootView
            .findViewById(R.id.box));
        this.titleView = ((TextView) rootView
            .findViewById(R.id.title));

        this.titleView.setFocusableInTouchMode(true);
        this.addressInput = ((EditText) rootView
            .findViewById(R.id.add));
        this.addressInput.setHint(this.addressHint);
        this.phoneInput = ((EditText) rootView
            .findViewById(R.id.phone));
        this.phoneInput.setHint(this.phoneHint);

        // A phone number handed over through MyApp.orderPhone is consumed once. It is cleared after
        // copying so a later onCreateView does not prefill it again.
        if (MyApp.orderPhone != null) {
            this.phoneNumber = MyApp.orderPhone;
            MyApp.orderPhone = null;
        }

        // With a number, the server lookup fills the address later through the handler. The local
        // lookup fills it at once, and only when it finds a non-empty address.
        if ((this.phoneNumber != null) && (!this.phoneNumber.equals(""))) {
            this.phoneInput.setText(this.phoneNumber);
            if (this.prefs.getBoolean("isNetDB", false)) {
                queryAddress(this.phoneNumber);
            } else {
                String add = OrderOperate.getAddressByTel(this.context, this.phoneNumber);
                if ((add != null) && (!add.equals("")) && (this.addressInput != null)) {
                    this.addressInput.setText(add);
                    this.addressInput.invalidate();
                }
            }
        } else {
            // Without a number the user must type one, which the submit listener then normalizes.
            this.phoneInput.setVisibility(View.VISIBLE);
        }

        Button submitBtn = (Button) rootView
            .findViewById(R.id.submit);

        submitBtn.setOnClickListener(new SubmitOrderClickListener(this));
        // In network mode the rows are drawn only when message 310 arrives; locally they are drawn
        // before the view is returned.
        if (this.prefs.getBoolean("isNetDB", false)) {
            loadProducts(this.context,
                this.handler);
        } else {
            this.products = readLocalProducts();
            showProductRows();
        }
        return rootView;
    }

    private void loadProducts(Context context,
            Handler handler) {
        // 查询产品数据
        showProgress("请稍等...");
        // Cleared first because ProductDataThread appends. Both remote loads share one dialog, and
        // whichever handler message arrives first dismisses it.
        this.products.clear();
        new ProductDataThread(this, context, handler).start();
    }

    /**
     * Builds one Detail per row of the product table from cf_id, cf_name and cf_price. It adds the
     * count OrderOperate.countDailySupply returns for that name, or 0 when the map is null or
     * lacks the name.
     */
    private List<Detail> readLocalProducts() {
        Map<String, Integer> product_supply = OrderOperate
            .countDailySupply(this.context);

        List<Detail> products = new ArrayList<Detail>();
        ProductAdapter pa = new ProductAdapter(this.context);
        pa.open();
        Cursor c = pa.queryAll();
        if ((c != null) && (c.moveToFirst())) {
            do {
                products.add(
                    new Detail(
                        c.getInt(
                            c.getColumnIndex("cf_id")),
                    c.getString(
                        c.getColumnIndex("cf_name")),
                    c.getInt(
                        c.getColumnIndex("cf_price")),
                    (product_supply == null ? 0
                        : (product_supply
                            .containsKey(c.getString(
                                c.getColumnIndex("cf_name")))
                            ? product_supply.get(c.getString(
                                c.getColumnIndex("cf_name")))
                                .intValue()
                            : 0))));
            } while (c.moveToNext());
        }
        pa.close();
        if (c != null) {
            c.close();
        }
        return products;
    }

    private void queryAddress(String phone) {

        showProgress("请稍等...");

        Log.i(logTag, "查询add从网站");
        new AddressQueryThread(this, phone).start();
    }

    /**
     * Appends one row per product to productBox without clearing it. Each row is tagged with the
     * product label and holds the quantity EditText at index 0 and the label at index 1, the
     * layout SubmitOrderClickListener relies on.
     */
    final void showProductRows() {
        if ((this.products == null) || (this.products.size() <= 0)) {
            return;
        }
        for (int i = 0; i < this.products.size(); i++) {

            LinearLayout line = new LinearLayout(this.context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 2);

            line.setBackgroundColor(Color.argb(150, 230, 230, 230));
            line.setLayoutParams(params);
            line.setPadding(2, 2, 2, 2);

            TextView textView = new TextView(this.context);
            textView.setSingleLine(true);
            textView.setTextSize(18.0F);

            String sname = this.products.get(i).getLabel();
            Log.i(logTag, "supplystate=" + this.products.get(i).getSupplyState());
            // When enabled, supply state 1 adds the remaining count from getGroup (group 5 gives
            // "(余5)"), states 2 and 3 add fixed suffixes, and any other state adds nothing.
            if (this.showSupplyState) {
                if (this.products.get(i).getSupplyState() == 1) {
                    sname = sname + "(余" + this.products.get(i).getGroup() + ")";
                } else if (this.products.get(i).getSupplyState() == 2) {
                    sname = sname + "(充足)";
                } else if (this.products.get(i).getSupplyState() == 3) {
                    sname = sname + "(无供应)";
                }
            }

            textView.setText(sname);

            textView.setTextColor(Color.rgb(255, 0, 0));

            EditText et = new EditText(this.context);
            // Phone-class input shows a numeric keypad but still allows symbols, some of which
            // fail integer parsing in the submit listener.
            et.setInputType(InputType.TYPE_CLASS_PHONE);

            et.setWidth(DensityUtil.dpToPx(this.context, 60.0F));

            line.setTag(this.products.get(i).getLabel());

            line.addView(et, 0);
            line.addView(textView, 1);

            this.productBox.addView(line);
        }
    }

    final void showProgress(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(msg);
        } else {
            this.progressDialog.setMessage(msg);
        }

        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

}
