/*
 * Activity that shows the in-memory rules list in R.id.ruleList through RuleAdapter. The list
 * starts empty, and only removeRule changes it. removeRule calls notifyDataSetChanged so the
 * ListView redraws from the new contents.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Auto-reply rule list; each row has a delete button. Nothing in the app opens it. */
public class AutoReplyRuleList extends Activity {

	/**
	 * Backing list of the adapter, kept only in memory for the life of the activity.
	 */
	List<String> rules = new ArrayList<String>();
	RuleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autoreplyrulelist);
		adapter = new RuleAdapter();
		((ListView) findViewById(R.id.ruleList)).setAdapter(adapter);
	}

	class RuleAdapter extends BaseAdapter {

		/**
		 * A position outside 0..size-1 makes List.remove throw IndexOutOfBoundsException.
		 */
		void removeRule(int position) {
			rules.remove(position);
			notifyDataSetChanged();
		}

		public int getCount() {
			return rules.size();
		}

		public Object getItem(int position) {
			return rules.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.autoreplyrulelist_row, parent, false);
			}
			((TextView) v.findViewById(R.id.rowReplyContent)).setText(rules.get(position));
			// A new listener is set on every bind, because a recycled row would otherwise keep the
			// position of its previous item.
			v.findViewById(R.id.rowShanchu).setOnClickListener(new RuleItemClickListener(this, position));
			return v;
		}
	}
}
