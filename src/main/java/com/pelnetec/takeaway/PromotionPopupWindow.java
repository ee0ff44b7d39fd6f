/*
 * Full-screen popup for setting a promotion on one product: a new price, a due date and a count.
 * Its fields are shared state. PromotionConfirmListener validates the inputs, copies them into
 * dueDate, price, count, dueDateMillis and nowTime, calls showProgress and sends the request with
 * this popup's handler. PromotionHandler then reads the same fields to save preferences and report
 * the result. refreshFields runs at construction and again on code 310.
 */
package com.pelnetec.takeaway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionPopupWindow extends PopupWindow {
    String dueDate;
    int sentCount = 0;
    /**
     * The confirm listener sets dueDateMillis to the parsed due date in ms and nowTime to the click
     * time. PromotionHandler turns their gap into days.
     */
    long nowTime;
    long dueDateMillis;
    ProgressDialog progressDialog;
    private int sliderMaxWidth;
    final String priceHint;
    /**
     * PromotionConfirmListener compares the input with this whole string, so a due-date field that
     * holds the hint text is treated as empty.
     */
    final String dueDateHint;
    String count;
    /**
     * Created during construction, so the Handler binds to the looper of the constructing thread.
     * PromotionConfirmListener passes this handler to OrderOperations.savePromotion, and results
     * come back through it.
     */
    Handler handler = new PromotionHandler(this);
    String price;
    Context context;
    SharedPreferences prefs;
    private LinearLayout setBox;
    private Button confirmButton;
    private Button returnButton;
    private TextView productInfoView;
    private View rootView;
    EditText priceInput;
    EditText dueDateInput;
    EditText countInput;
    private int position;

    Detail product;
    private MyApp app;

    public PromotionPopupWindow(Context context, View rootView, int position, Detail product) {
        super(context);
        // PromotionConfirmListener rejects a price equal to this same literal, and refreshFields
        // sets the literal as the price hint.
        this.priceHint = "填写促销价格,如:0";
        // hint shows a due date three days from now
        this.dueDateHint = "填写截止日期,如:" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 259200000));
        this.context = context;
        this.rootView = rootView;
        this.position = position;
        this.product = product;
        this.prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
        this.app = (MyApp) context.getApplicationContext();
        AppConfig.init(context);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        // 90% of the shorter screen side. On a 1080×1920 screen this is 972 pixels in either
        // orientation.
        this.sliderMaxWidth = (int) (widthPixels > heightPixels ? heightPixels * 0.9d : widthPixels * 0.9d);
        View inflate = LayoutInflater.from(context).inflate(R.layout.setpromotionwindow, (ViewGroup) null);
        this.setBox = (LinearLayout) inflate.findViewById(R.id.setBox);
        this.confirmButton = (Button) inflate.findViewById(R.id.confirmBtn);
        this.confirmButton.setOnClickListener(new PromotionConfirmListener(this, product));
        this.returnButton = (Button) inflate.findViewById(R.id.returnBtn);
        this.returnButton.setOnClickListener(new PromotionCloseListener(this));
        this.productInfoView = (TextView) inflate.findViewById(R.id.productInfo);
        this.productInfoView.setFocusableInTouchMode(true);
        this.priceInput = (EditText) inflate.findViewById(R.id.newPrice);
        this.dueDateInput = (EditText) inflate.findViewById(R.id.dueDate);
        this.countInput = (EditText) inflate.findViewById(R.id.count);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditTexts inside the popup can take keyboard input.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg));
        refreshFields();
    }


    /**
     * Sets the hints, number-only input, and the product label with its original amount. It does
     * nothing when product is null, which leaves the form without hints or product text.
     */
    final void refreshFields() {
        if (this.product != null) {
            this.dueDateInput.setHint(this.dueDateHint);
            this.dueDateInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.priceInput.setHint("填写促销价格,如:0");
            this.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.productInfoView.setText("促销产品:" + this.product.getLabel() + "\n原价:" + this.product.getAmount() + "元");
        }
    }

    /**
     * Creates one indeterminate dialog on first use and reuses it afterwards, only changing the
     * message. show is skipped while the dialog is visible, so repeated calls do not stack
     * dialogs.
     */
    final void showProgress(String message) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(message);
        } else {
            this.progressDialog.setMessage(message);
        }
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }
}
