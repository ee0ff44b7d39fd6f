/*
 * Click handler for one rule row: calls owner.removeRule with the position fixed when this
 * listener was created.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.view.View.OnClickListener;

class RuleItemClickListener implements OnClickListener {
	final AutoReplyRuleList.RuleAdapter owner;
	private final int position;
	
	RuleItemClickListener(AutoReplyRuleList.RuleAdapter owner, int _pos) { this.owner=owner; position=_pos; }

	public void onClick(View v) {
		owner.removeRule(position);
	}
}
