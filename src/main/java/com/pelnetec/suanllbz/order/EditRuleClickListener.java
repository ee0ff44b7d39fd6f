/*
 * On click, opens a SettingPopupWindow for one rule, built with code 10 and the rule's name and
 * current value and centred in the window. Once the popup closes, RuleDismissListener reloads
 * AppConfig and rebuilds the owning rule list.
 */
package com.pelnetec.suanllbz.order;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnetec.takeaway.SettingPopupWindow;

class EditRuleClickListener implements OnClickListener {
	final RulePopupFragment rulePopup;
	private final String ruleName;
	private final String ruleValue;

	EditRuleClickListener(final RulePopupFragment rulePopup,
			final String ruleName, final String ruleValue) {
		this.rulePopup = rulePopup;
		this.ruleName = ruleName;
		this.ruleValue = ruleValue;
	}

	@Override
	public void onClick(View v) {
		SettingPopupWindow setRuleSelect = new SettingPopupWindow(
				this.rulePopup.context, v, 10,
				this.ruleName, this.ruleValue);
		setRuleSelect.showAtLocation(v, Gravity.CENTER, 0, 0);
		setRuleSelect.setOnDismissListener(new RuleDismissListener(this));
	}

}
