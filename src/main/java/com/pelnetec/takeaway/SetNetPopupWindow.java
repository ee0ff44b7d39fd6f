package com.pelnetec.takeaway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen popup that builds one editable row per AppConfig entry, each row with its own submit
 * button.
 */
public class SetNetPopupWindow extends PopupWindow {
    private static String TAG = "SetNetPopupWindow";
    private final int columnCount = 5;
    Context context;
    EditText editField;
    final String addressHint = "请填写地址";
    String settingValue;
    private int dialogSize;
    private View anchorView;
    final String phoneHint = "请填写手机号码";
    String settingName;
    private View contentView;
    private LinearLayout container;
    private Handler handler = new SettingsDismissHandler(this);
    private List<Detail> items = new ArrayList();
    private final int maxColumns = 4;
    private final int minColumns = 3;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    private TextView titleView;
    private Map<String, String> values = new HashMap();
    String unusedText;


    public SetNetPopupWindow(Context context, View anchorView, String title) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        prefs = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
        // Config must be loaded and initialized before buildFields reads AppConfig.serverConfig.
        AppConfig.init(this.context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // 90% of the shorter screen side; for example, 1080x1920 gives 972.
        this.dialogSize = (int) ((width <= height ? width : height) * 0.9d);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.setnetpopwindow, null);
        container = (LinearLayout) this.contentView.findViewById(R.id.box);
        titleView = (TextView) this.contentView.findViewById(R.id.title);
        titleView.setFocusableInTouchMode(true);
        setContentView(this.contentView);
        setWidth(width);
        setHeight(height);
        // Focusable so the EditText fields can take keyboard input.
        setFocusable(true);
        this.buildFields();
    }
    
    /*
        根据AppConfig的配置项动态生成表单
     */
    final void buildFields() {

        // Rows follow the map's iteration order, except the two keys moved to the top below.
        for (Map.Entry<String, String> entry : AppConfig.serverConfig.entrySet()) {

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, 8, 0, 8);
            linearLayout.setBackgroundColor(Color.rgb(0, 60, 60));
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(10, 10, 10, 10);


            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setTextSize(18.0f);
            textView.setText(entry.getKey());

            EditText fieldEditText = new EditText(context);
            String key = entry.getKey();
            if (key.equals("URL密码")) {
                // Every word character (letter, digit, underscore) of the URL password shows as
                // '*'. The field then holds the masked text, not the stored value.
                fieldEditText.setText(entry.getValue().replaceAll("\\w", "*"));
            } else {
                fieldEditText.setText(entry.getValue());
            }

            Button button = new Button(context);
            button.setText("提交");
            button.setOnClickListener(new ConfirmSetClickListener(this, key, fieldEditText));
            linearLayout.setTag(entry.getKey());
            linearLayout.addView(textView, 0);
            linearLayout.addView(fieldEditText, 1);
            linearLayout.addView(button, 2);
            // "我的域名" is inserted at index 0 and "URL密码" at index 1. Index 1 needs at least one row
            // already present, and a later insert at 0 shifts the password row down.
            if (key.equals("我的域名")) {
                container.addView(linearLayout, 0);
            } else if (key.equals("URL密码")) {
                container.addView(linearLayout, 1);
            } else {
                container.addView(linearLayout);
            }
        }
    }

    //确认提示框
    final void showConfirm(Context context, String msg, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("信息");
        builder.setMessage(msg);
        // The positive button runs SubmitSettingListener with the given type. The negative button
        // uses SetNetCancelListener.
        builder.setPositiveButton("确定", new SubmitSettingListener(this, type));
        builder.setNegativeButton("取消", new SetNetCancelListener(this));
        builder.show();
    }
}
