/*
 * Full-screen popup with one text box for writing a reply, tied to an action type given at
 * construction. Its submit button's ReplySubmitListener reads replyInput and stores replyText.
 * When it sends, it opens the progress dialog through showProgress and passes this popup's handler
 * to the request. ReplyHandler then closes the dialog and reports the result.
 */
package com.pelnetec.takeaway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyPopupWindow extends PopupWindow {
    private static String TAG = "UserCarePopupWindow";
    private final int msgSuccess = 3;
    private final int msgFail = 4;
    private final int msgDone = 5;
    private List<Detail> replyList = new ArrayList();
    private Map<String, String> replyMap = new HashMap();
    EditText replyInput;
    private View contentView;
    private int sliderMaxWidth;
    final String emptyAddressHint = "请填写地址";
    final String emptyPhoneHint = "请填写手机号码";
    String replyText;
    ProgressDialog progressDialog;
    Context context;

    private View popupView;
    SharedPreferences prefs;
    private int actionType;
    private TextView titleView;

    /**
     * Bound to the looper of the thread that builds the popup, so results posted to it run on that
     * thread and can update the views.
     */
    Handler handler = new ReplyHandler(this);

    public ReplyPopupWindow(Context context, View contentView, int i) {
        super(context);
        this.context = context;
        this.contentView = contentView;
        this.prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
        AppConfig.init(this.context);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        // 90% of the shorter screen side, for example 648 on a 720×1280 screen.
        this.sliderMaxWidth = (int) (widthPixels > heightPixels ? heightPixels * 0.9d : widthPixels * 0.9d);
        this.actionType = i;
        this.popupView = LayoutInflater.from(context).inflate(R.layout.tousureplypopwindow, (ViewGroup) null);
        this.titleView = (TextView) this.popupView.findViewById(R.id.title);
        this.titleView.setFocusableInTouchMode(true);
        this.replyInput = (EditText) this.popupView.findViewById(R.id.replyContent);
        this.replyInput.setVisibility(View.VISIBLE);
        ((Button) this.popupView.findViewById(R.id.submit)).setOnClickListener(new ReplySubmitListener(this, context, i));
        setContentView(this.popupView);
        // Width and height are the screen's pixel size, read once at construction.
        setWidth(widthPixels);
        setHeight(heightPixels);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg));
    }


    /**
     * Lazily creates one indeterminate dialog and reuses it, updating its message. The dialog is
     * shown only if it is not already showing.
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
