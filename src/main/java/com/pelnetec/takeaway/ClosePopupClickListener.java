/*
 * Click handler for the popup's exit button that dismisses the ProductPopupWindow it was given.
 */
package com.pelnetec.takeaway;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    
    ClosePopupClickListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    public void onClick(final View view) {
        this.popup.dismiss();
    }
}
