/*
 * Lets the product popup's priceInput hold its hint as real text. The same literal is compared and
 * restored, so only that exact hint is cleared. A price the user has typed is never replaced.
 */
package com.pelnetec.takeaway;

import android.view.View;

class ProductPriceFocusListener implements View.OnFocusChangeListener {
    final ProductPopupWindow popup;
    
    ProductPriceFocusListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    /**
     * Clears the price hint on gaining focus. On losing focus, puts it back only when the field is
     * empty.
     */
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            if (this.popup.priceInput.getText().toString().equals("填写价格,如'15'")) {
                this.popup.priceInput.setText("");
            }
        }
        else if (this.popup.priceInput.getText().toString().equals("")) {
            this.popup.priceInput
            		.setText("填写价格,如'15'");
        }
    }
}
