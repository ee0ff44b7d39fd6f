/*
 * Click handler that ends the AutoReplyRuleSet screen it was built with by calling finish on it.
 */
package com.pelnetec.takeaway;

import android.view.View;

class AutoReplyExitClickListener implements View.OnClickListener {
    final AutoReplyRuleSet ruleSet;
    
    AutoReplyExitClickListener(final AutoReplyRuleSet set) {
        super();
        this.ruleSet = set;
    }
    
    public void onClick(final View view) {
        this.ruleSet.finish();
    }
}
