/*
 * Hosts one of several screens inside a single frame, chosen by the integer "action" extra of the
 * launching Intent. onCreate reads the extras, finds the title and back button, then calls
 * showFragment, which puts the matching fragment into detail_frame and sets the title to match.
 * When the Intent carries no "action" extra, 16 is used, which opens the order list. An action
 * with no branch, such as 12, leaves the frame empty and the title as the layout defines it. A
 * progress dialog, if one is showing, is dismissed when the activity pauses or stops.
 */
package com.pelnetec.takeaway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetec.suanllbz.order.AssignTaskFragment;
import com.pelnetec.suanllbz.order.CfOrderListFragment;
import com.pelnetec.suanllbz.order.ContactFragment;
import com.pelnetec.suanllbz.order.PhoneSettingFragment;
import com.pelnetec.suanllbz.order.PublishFragment;
import com.pelnetec.suanllbz.order.RulePopupFragment;
import com.pelnetec.suanllbz.order.SetPromotionFragment;
import com.pelnetec.suanllbz.order.WriteOrderFragment;

/**
 * 详情页面控制类，根据action显示对应的Fragment
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class DetailActivity extends Activity {

	String targetId;	// 目标id
	TextView titleView;

	int actionType;
	ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("WapActivity", "onCreateView...");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		Intent intent = getIntent();
		// A missing extra defaults to 16, so a plain launch lands on the order management screen.
		actionType = intent.getIntExtra("action", 16);
		// Null when the launching Intent has no "tid" extra.
		targetId = intent.getStringExtra("tid");
		Log.i("WapActivity", "action=" + actionType);
		context = this;
		// Mode 0 is MODE_PRIVATE. The file name is the same one MainActivity writes, so both
		// activities share these settings.
		prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener(this));
		// Must run after titleView is found, because every branch of showFragment writes the
		// title.
		showFragment(actionType);
	}

	// Each branch uses replace, so a second call swaps out the current fragment rather than
	// stacking a new one. No back-stack entry is added, so the back key closes the activity
	// instead of returning to an earlier fragment.
	private void showFragment(int action) {
		// Mapping: 10 rules, 11 publish product, 13 manual order entry, 14 task assignment, 15
		// support, 17 promotion, 16 orders, 18 local phone number. Any other value matches no
		// branch, and nothing is shown.
		if (action == 10) {
			titleView.setText("规则管理");
			android.app.Fragment detailFragment = new RulePopupFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 11) {
			titleView.setText("发布产品");
			PublishFragment detailFragment = new PublishFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 13) {
			titleView.setText("人工输入订单");
			WriteOrderFragment detailFragment = new WriteOrderFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 14) {
			titleView.setText("任务分配");
			AssignTaskFragment detailFragment = new AssignTaskFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 15) {
			titleView.setText("支持与帮助");
			ContactFragment detailFragment = new ContactFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 17) {
			titleView.setText("设置促销方案");
			SetPromotionFragment detailFragment = new SetPromotionFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 16) {
			titleView.setText("订单管理");
			CfOrderListFragment detailFragment = new CfOrderListFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction
		} else if (action == 18) {
			titleView.setText("设置本机号码");
			PhoneSettingFragment detailFragment = new PhoneSettingFragment();
			getFragmentManager().beginTransaction().replace(R.id.detail_frame, detailFragment)
					.commit(); // Perform the transaction

		}
	}

	// May never be assigned, so every dismiss first checks it for null.
	ProgressDialog progressDialog;

	private Context context;
	private SharedPreferences prefs;
	private String defaultLabel = "大众";
	long startTime = 0;
	boolean loaded = false;

	// Field initializers run when the instance is constructed, so both objects exist before
	// onCreate is called.
	private Handler handler = new DetailHandler(this);

	private BroadcastReceiver receiver = new DetailReceiver(this);

	@Override
	public void onDestroy() {
		Log.i("WapActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle b) {
		//系统销毁窗口时调用
		super.onSaveInstanceState(b);
	}

	public void createWindow(View v) {
		Log.i("WapActivity", "createWindow...");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps a visible dialog from outliving the window. onStop repeats the
		// check, which does nothing once the dialog is no longer showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
