/*
 * Shows the editable SMS rule texts held in the static AppConfig.smsTemplates, one row per entry
 * with edit and restore buttons. onCreateView loads AppConfig before the first populateRules, and
 * every later change keeps that order. Editing opens a popup whose dismissal reloads AppConfig and
 * rebuilds the list; restoring writes through AppConfig.restoreRule, reloads, and rebuilds. The
 * list is never patched in place, and each rebuild reads the map again.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetec.takeaway.R;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规则设置列表
 * 
 */
@SuppressLint("NewApi")
public class RulePopupFragment extends Fragment {
	/**
	 * Same values as the literals RuleHandler switches on.
	 */
	private final int MSG_DISMISS_3 = 3;
	private final int MSG_DISMISS_4 = 4;
	private final int MSG_DISMISS_5 = 5;
	Context context;
	/**
	 * RuleHandler dismisses this dialog on message 3, 4 or 5.
	 */
	ProgressDialog progressDialog;
	View rootView;
	private List<Detail> items=new ArrayList<Detail>();
	private LinearLayout ruleBox;
	private int dialogWidth;
	/**
	 * Screen size in pixels; populateRules gives each rule name a quarter of screenWidth, for
	 * example 270 px on a 1080 px wide screen.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Log tag that RestoreRuleClickListener also uses.
	 */
	static String TAG = "UserCarePopupWindow";
	private Map<String,String> ruleValues=new HashMap<String,String>();
	private SharedPreferences prefs;
	private Handler handler = new RuleHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.rulelistpopwindow, null);
		context = this.getActivity();
		prefs = context.getSharedPreferences(
				"TakeawayServiceSettings", Context.MODE_PRIVATE);
		// Loads the rules before populateRules reads AppConfig.smsTemplates.
		AppConfig.init(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// 90% of the shorter side: a 1920x1080 landscape screen gives 972.
		if (screenWidth > screenHeight)
			dialogWidth = (int) (screenHeight * 0.9);
		else
			dialogWidth = (int) (screenWidth * 0.9);
		this.ruleBox = (LinearLayout) rootView.findViewById(R.id.ruleBox);
		populateRules();
		return rootView;
	}

	/**
	 * Rebuilds the whole list from AppConfig.smsTemplates. It runs again after every edit or restore, so
	 * removeAllViews has to come first or rows would pile up.
	 */
	final void populateRules() {
		ruleBox.removeAllViews();
		TextView hint = new TextView(context);
		// Fixed explanatory text above the rows; it is added again on every rebuild, since
		// removeAllViews clears it too.
		hint.setText("以下规则可以修改为适合自己企业的文字，<>内文字为待替换内容，请不要改动。（如果同一顾客短时多次来电，系统仅对其首次来电回复产品清单，后续人工接听）");
		hint.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		hint.setPadding(5, 5, 5, 5);
		hint.setTextColor(Color.rgb(0, 0, 0));
		hint.setTextSize(16);
		ruleBox.addView(hint);

		// One params object is shared by every row, and buttonParams by every button, so a change
		// to either affects them all.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(0, 25, 0, 0);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(5, 15, 5, 5);
		//创建规则列表
		for (Map.Entry<String, String> entry : AppConfig.smsTemplates.entrySet()) {
			// Rows follow the map's iteration order.
			LinearLayout lineLayout = new LinearLayout(context);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setPadding(10, 10, 10, 10);
			lineLayout.setBackgroundResource(R.drawable.rule_row);
			lineLayout.setLayoutParams(lineParams);

			TextView ruleNameView = new TextView(context);
			ruleNameView.setText(entry.getKey());
			ruleNameView.setWidth(screenWidth/4);
			ruleNameView.setTextColor(Color.rgb(220, 0, 0));
			ruleNameView.setPadding(15, 15, 15, 15);

			TextView ruleValueView = new TextView(context);
			ruleValueView.setText(entry.getValue());
			ruleValueView.setTextColor(Color.rgb(0, 0, 0));
			ruleValueView.setPadding(15, 15, 15, 15);
			
			LinearLayout buttonBox=new LinearLayout(context);
			buttonBox.setOrientation(LinearLayout.VERTICAL);
			TextView editButton = new TextView(context);
			editButton.setLayoutParams(buttonParams);
			editButton.setText("修改");
			editButton.setTextColor(Color.rgb(220, 0, 0));
			editButton.setBackgroundColor(Color.rgb(100, 255, 200));
			editButton.setPadding(15, 15, 15, 15);
			// Each row's listeners capture that row's own name and value, so a click acts on its
			// own rule.
			String ruleName = entry.getKey();
			String ruleValue=entry.getValue();
			editButton.setOnClickListener(new EditRuleClickListener(this,ruleName,ruleValue));
			TextView restoreButton=new TextView(context);
			restoreButton.setLayoutParams(buttonParams);
			restoreButton.setText("恢复");
			restoreButton.setTextColor(Color.rgb(0, 0, 0));
			restoreButton.setBackgroundColor(Color.rgb(250, 180, 90));
			restoreButton.setPadding(15, 15, 15, 15);
			restoreButton.setOnClickListener(new RestoreRuleClickListener(this,ruleName));
			buttonBox.addView(editButton);
			buttonBox.addView(restoreButton);
			// The child order fixes the layout: the button column on the left, then the name, then
			// the value text.
			lineLayout.addView(buttonBox);
			lineLayout.addView(ruleNameView);			
			lineLayout.addView(ruleValueView);			
			ruleBox.addView(lineLayout);
		}
	}
					
}
