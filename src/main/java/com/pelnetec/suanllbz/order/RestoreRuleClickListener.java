/*
 * Restores one rule by name through AppConfig.restoreRule, logging the name under
 * RulePopupFragment.TAG first. It then reloads AppConfig and rebuilds the rule list, so the row
 * shows the restored text.
 */
package com.pelnetec.suanllbz.order;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelnetec.suanllbz.config.AppConfig;

class RestoreRuleClickListener implements OnClickListener {
	final RulePopupFragment rulePopup;
	private final String ruleName;

	RestoreRuleClickListener(final RulePopupFragment rulePopup,
			final String ruleName) {
		this.rulePopup = rulePopup;
		this.ruleName = ruleName;
	}

	@Override
	public void onClick(View v) {
		Log.i(RulePopupFragment.TAG, this.ruleName);
		AppConfig.restoreRule(this.rulePopup.context,
				this.ruleName);
		AppConfig.init(this.rulePopup.context);
		this.rulePopup.populateRules();
	}

}
