/*
 * Return-button listener for PromotionPopupWindow. It dismisses the popup without storing
 * anything, so any typed price, date or count is left unused.
 */
package com.pelnetec.takeaway;

import android.view.View;

class PromotionCloseListener implements View.OnClickListener {
    final PromotionPopupWindow owner;

    PromotionCloseListener(PromotionPopupWindow promotionPopupWindow) {
        owner = promotionPopupWindow;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        owner.dismiss();
    }
}
