/*
 * Shows the order from MyApp.selectedOrder with its id, address, code and a product summary, with
 * one row per saved courier below it. Each rebuild parses the courier list from the cfSender
 * preference and skips empty entries. validSenders holds only the kept entries, so its indexes
 * line up with the remove buttons. SendDetailClickListener sends the order and
 * RemoveSenderClickListener removes a courier. sentCount, the handler and the progress dialog are
 * state shared with those listeners and MassSendHandler.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务分配: the order handed over in MyApp.selectedOrder goes to one of the couriers kept in the pref
 * "cfSender" ("name:phone;name:phone;"), who gets its details by SMS.
 */
@SuppressLint("NewApi")
public class AssignTaskFragment extends Fragment {

    Context context;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    int sentCount;
    Handler handler = new MassSendHandler(this);
    Product order;
    String[] senders;
    List<String> validSenders = new ArrayList<String>();
    private LinearLayout senderBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assigntaskpw, null);
        context = getActivity();
        prefs = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
        // MyApp.selectedOrder must be set before this view is created, because it is read here and
        // used right away.
        order = MyApp.selectedOrder;

        view.findViewById(R.id.pwLayout).setOnClickListener(new NoOpClickListener(this));
        ((TextView) view.findViewById(R.id.title)).setText("订单" + order.getId() + "：" + order.getAddress() + "，" + order.getCode());
        ((TextView) view.findViewById(R.id.note)).setText(CfOrderListFragment.formatProductSummary(order.getName()) + "\n点选配送员，订单明细将以短信发给他");
        senderBox = (LinearLayout) view.findViewById(R.id.senderBox);
        view.findViewById(R.id.addSender).setOnClickListener(new AddSenderClickListener(this));
        buildSenderViews();
        return view;
    }

    /**
     * One row per courier: the name and phone, which sends the order to that phone, and 删除.
     */
    void buildSenderViews() {
        senderBox.removeAllViews();
        // Example: "A:111;;B:222;" splits into "A:111", "" and "B:222", since split drops the
        // trailing empty string. The empty middle entry is skipped below.
        senders = prefs.getString("cfSender", "").split(";");
        validSenders = new ArrayList<String>();
        for (int i = 0; i < senders.length; i++) {
            if (senders[i].equals("")) {
                continue;
            }
            validSenders.add(senders[i]);
            LinearLayout row = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText(senders[i].replace(":", "  "));
            // The tag holds everything after the first colon. An entry with no colon gives indexOf
            // -1, so the whole entry becomes the tag.
            label.setTag(senders[i].substring(senders[i].indexOf(":") + 1));
            label.setTextSize(18f);
            label.setPadding(10, 16, 10, 16);
            label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // The send listener gets i, an index into senders that counts skipped empty entries.
            // The remove listener gets an index into validSenders instead.
            label.setOnClickListener(new SendDetailClickListener(this, label, i));
            row.addView(label);
            TextView remove = new TextView(context);
            remove.setText("删除");
            remove.setTextSize(18f);
            remove.setPadding(10, 16, 10, 16);
            // validSenders.size() - 1 is this entry's own index in validSenders, since it was just
            // added.
            remove.setOnClickListener(new RemoveSenderClickListener(this, validSenders.size() - 1));
            row.addView(remove);
            senderBox.addView(row);
        }
    }

    /**
     * Reuses one dialog across calls and only updates its message. show is skipped while the
     * dialog is already visible, so repeated calls do not stack dialogs.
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
