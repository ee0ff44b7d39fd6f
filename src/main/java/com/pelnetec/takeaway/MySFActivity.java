/*
 * Main screen with a four-tab bottom bar. Each tab's area gets its own click listener, and
 * updateBottomBar and switchTab are the two steps a tab change needs; they are separate calls, so
 * both must be made. Index 0 to 3 links tabImages, tabTexts and TAB_FRAGMENTS, so the three must
 * stay in the same order. The tab id fields name those positions.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetec.suanllbz.order.BusinessFragment;
import com.pelnetec.suanllbz.order.CfMainFragment;
import com.pelnetec.suanllbz.order.CfOrderListFragment;
import com.pelnetec.suanllbz.order.PromotionFragment;

/**
 * 主界面：底部四个标签（订单、促销、设置、运营），每个标签在content_frame中显示它的Fragment
 */
public class MySFActivity extends Activity {

	/**
	 * These are positions in the tab arrays. The order tab, 0, is the one highlighted and shown at
	 * start.
	 */
	static int orderTabId = 0;
	static int promotionTabId = 1;
	static int settingTabId = 2;
	static int operationTabId = 3;

	/** The fragment of each tab, by the index AppConfig.tabIdOf gives its label. */
	private static final String[] TAB_FRAGMENTS = {
			CfOrderListFragment.class.getName(),
			PromotionFragment.class.getName(),
			CfMainFragment.class.getName(),
			BusinessFragment.class.getName() };

	private ImageView[] tabImages;
	private TextView[] tabTexts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontent_frame);
		tabImages = new ImageView[] { (ImageView) findViewById(R.id.order_image), (ImageView) findViewById(R.id.promotion_image),
				(ImageView) findViewById(R.id.setting_image), (ImageView) findViewById(R.id.other_image) };
		tabTexts = new TextView[] { (TextView) findViewById(R.id.order_text), (TextView) findViewById(R.id.promotion_text),
				(TextView) findViewById(R.id.setting_text), (TextView) findViewById(R.id.other_text) };
		findViewById(R.id.order_ll).setOnClickListener(new OrderTabClickListener(this));
		findViewById(R.id.promotion_ll).setOnClickListener(new PromotionTabClickListener(this));
		findViewById(R.id.setting_ll).setOnClickListener(new SettingsTabClickListener(this));
		findViewById(R.id.other_ll).setOnClickListener(new OperationsTabClickListener(this));
		// The highlight and the content are set apart, so the order of these two calls does not
		// matter.
		updateBottomBar(orderTabId);
		switchTab(orderTabId);
	}

	/** Marks the chosen tab's image and text, the others go back to grey. */
	void updateBottomBar(int tabId) {
		for (int i = 0; i < tabTexts.length; i++) {
			// The colours are ARGB ints. The chosen index gets the same orange on its image
			// background and its text, and the other tabs get a grey. For example,
			// updateBottomBar(2) makes only index 2 orange. The loop bound comes from tabTexts, so
			// tabImages must be at least as long.
			tabImages[i].setBackgroundColor(i == tabId ? 0xFFFF8800 : 0xFF999999);
			tabTexts[i].setTextColor(i == tabId ? 0xFFFF8800 : 0xFF666666);
		}
	}

	/** Shows the tab's fragment. */
	void switchTab(int index) {
		// replace removes the current fragment in content_frame and adds a fresh one built from
		// the class name, so returning to a tab creates a new fragment. An index outside 0 to 3
		// throws ArrayIndexOutOfBoundsException.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, Fragment.instantiate(this, TAB_FRAGMENTS[index])).commit();
	}
}
