/*
 * Runs when a rule-edit popup closes. It reloads AppConfig and rebuilds the owning
 * RulePopupFragment's list, reached through the EditRuleClickListener that opened the popup.
 */
package com.pelnetec.suanllbz.order;

import android.widget.PopupWindow.OnDismissListener;

import com.pelnetec.suanllbz.config.AppConfig;

class RuleDismissListener implements OnDismissListener {
	final EditRuleClickListener editListener;

	RuleDismissListener(final EditRuleClickListener editListener) {
		this.editListener = editListener;
	}

	@Override
	public void onDismiss() {
		// Reloads first, because populateRules reads AppConfig.smsTemplates.
		AppConfig.init(this.editListener.rulePopup.context);
		this.editListener.rulePopup.populateRules();
	}

}
