/*
 * Shows a fixed support and contact screen. onCreateView inflates the layout, caches the activity
 * as context, loads the private preferences and initializes AppConfig. It then fills a title and a
 * long note and turns any phone numbers, emails and web addresses in the note into links.
 * ContactMessageHandler reads the fragment's context, progressDialog, orderInfo and sentCount
 * fields directly, which is why they have package access. The remaining lifecycle overrides only
 * call through to the superclass.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Credentials;

@SuppressLint("NewApi")
public class ContactFragment extends Fragment {

    private MyApp app;
    Context   context;
    private SharedPreferences prefs;
    /**
     * ContactMessageHandler dismisses this dialog only when it is non-null and showing.
     */
    ProgressDialog            progressDialog;
    Credentials               orderInfo;

    /**
     * ContactMessageHandler shows this count in its bulk-send success toast.
     */
    int                       sentCount = 0;

    private boolean           loading   = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, so handleMessage runs on that thread.
     */
    private Handler           handler   = new ContactMessageHandler(this);

    private TextView          titleView;
    private TextView          noteView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the parent is null, the view is inflated without being attached to the
        // container. The fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fmother,
                null);

        context = getActivity();
        app = (MyApp) getActivity().getApplication();
        this.prefs = getActivity().getSharedPreferences("TakeawayServiceSettings",
                Context.MODE_PRIVATE);
        // Runs on every onCreateView, each time with the current activity as its context.
        AppConfig.init(context);

        titleView = (TextView) v.findViewById(R.id.title);
        noteView = (TextView) v.findViewById(R.id.note);

        titleView.setText("支持与联络");
        noteView.setText("适用：\n" +
                "本软件适合所有电话订购商业模式，如外卖企业、客房预定、商品电话订购等。建议在android3或android4系列版本运行，可避免代发短信\n" +
                "\n" +
                "情景：\n" +
                "顾客通常打电话来订购商品和服务，系统对顾客的首次来电会自动回复一个产品清单及订购方法给顾客，顾客也很简单，只需填写序号及数量，回复即可（新顾客还需填写地址）。当然，如果顾客嫌麻烦，也可以按原有习惯口头订购（接听二次来电），系统提供了人工填写订单的功能，填写完成后，系统会自动通知顾客。后续的订单进度，系统也会通知顾客，一切尽在顾客掌握之中，避免不断的查询催促。此后，顾客在短信流程中会逐步习惯填写订单的方式，这样，一切就自动化了...\n" +
                "\n" +
                "功能：\n" +
                "系统有更多强大功能，如：便于企业管理顾客，开展定向促销，拉回正在流失的顾客，分派配送任务。等等...\n" +
                "\n" +
                "网络：\n" +
                "发布产品后，将自动生成您的专属网站。同时，系统也已开发完整数据接口，便于与您的网站融合，实现数据同步，用手机随时管理网站。更重要的是，当您的网站故障时，本系统能自动替代网站继续生意。网站恢复后，系统能自动将故障期间数据恢复到网络。\n" +
                "\n" +
                "联络：\n" +
                "13800000000，或者service@democo.example；有任何问题请及时告知。\n" +
                "\n" +
                "官网：\n" +
                "http://www.democo.example");

        // Linkify scans the text the view holds at this moment, so it must run after setText. Any
        // text set later gets no links.
        Linkify.addLinks(noteView, Linkify.ALL);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }
}
