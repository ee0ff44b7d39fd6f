/*
 * Popup for putting the selected orders into a named box. The constructor turns the chosen entries
 * of contactsMap into a ';'-joined id string and gathers the distinct box names from contacts. It
 * then adds one clickable row per name, plus a text field and button for a custom name. Both click
 * paths call OrderOperations.packOrdersInBox with this window's handler, which InboxPopupHandler
 * answers.
 */
package com.pelnetec.takeaway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class InboxPopupWindow extends PopupWindow {
	
	private static String TAG=InboxPopupWindow.class.getSimpleName();
	
	private final int modeSelect=3;
	private final int modeSave=4;
	private final int modeDelete=5;

	final String addressHint="请填写地址";
	final String phoneHint="请填写手机号码";
	
	EditText resultEdit;
	
	Handler handler;
	
	Context context;
	private View anchorView;
	
	String selectedIds="";
	String resultText;
	List<String> receiverNames;
	private List<Detail> ruleItems = new ArrayList<Detail>();
	private List<Product> contacts;
	private Map<String, String> itemMap = new HashMap<String, String>();
	private Map<Integer, Product> contactsMap = new HashMap<Integer, Product>();
	
	private int popupWidth;
	private View contentView;
	private LinearLayout container;
	private SharedPreferences prefs;
	ProgressDialog progressDialog;
	private String selectedName="";

	public InboxPopupWindow(Context context, View anchorView, Map<Integer, Product> _contactsMap, List<Product> _contacts) {
		super(context);
		this.context=context;
		this.anchorView=anchorView;
		handler = new InboxPopupHandler(this);
		
		contactsMap=_contactsMap;
		contacts=_contacts;
		receiverNames = new ArrayList<String>();
		prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
		
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// popupWidth is 90% of the shorter screen side, e.g. 1080x1920 gives 972; the window
		// itself is sized to the full screen below.
		this.popupWidth = (int)(w>h?h*.9:w*.9);
		
		contentView = LayoutInflater.from(context).inflate(R.layout.inboxpopwindow, null);
	    container = ((LinearLayout)this.contentView.findViewById(R.id.linearLayoutBox));
	    setContentView(contentView);
	    setWidth(w);
	    setHeight(h);
	    // Focusable so the EditText added in buildItemViews can take keyboard input.
	    setFocusable(true);
	    
	    // The order matters: buildItemViews reads selectedName, set by collectSelectedIds, and
	    // receiverNames, filled by collectNames.
	    collectSelectedIds();
	    collectNames();		
		buildItemViews();
	}
	
	/**
	 * Appends each id followed by ';' in the map's iteration order, so ids 7 and 9 give "7;9;".
	 * The first entry's address becomes selectedName, the default box name.
	 */
	void collectSelectedIds(){
		Iterator<Entry<Integer, Product>> it=contactsMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<Integer, Product> en=it.next();
			if(selectedName==null || selectedName.equals(""))
				selectedName=en.getValue().getAddress();
			selectedIds+=en.getValue().getId()+";";
		}
	}
	
	/**
	 * Keeps each distinct box value once, in first-seen order.
	 */
	void collectNames(){
		for(int i=0;i<contacts.size();i++){
			if(!receiverNames.contains(contacts.get(i).getBox()))
				receiverNames.add(contacts.get(i).getBox());
		}
	}

	void buildItemViews() {
		TextView tv;
		for (int i=0; i<receiverNames.size(); i++) {
			tv = new TextView(context);
			tv.setText(receiverNames.get(i));
			tv.setPadding(0, 10, 0, 10);
			tv.setTextSize(16f);
			// Each row's listener keeps its index i, which InboxItemClickListener uses to look up
			// the name in receiverNames.
			tv.setOnClickListener(new InboxItemClickListener(this, i));
			this.container.addView(tv);
		}
		final EditText et = new EditText(context);
		et.setText(selectedName);
		container.addView(et);
		final Button bt = new Button(context);
		bt.setText("设置装箱名称");
		bt.setOnClickListener(new InboxSetNameClickListener(this, et));
		container.addView(bt);
	}
	
	/**
	 * Reuses one dialog: the first call creates it, later calls only change the message, and show
	 * runs only when it is not already showing.
	 */
	final void showProgress(String msg) {
		if (progressDialog==null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(msg);
		}else{progressDialog.setMessage(msg);}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}
	
}
