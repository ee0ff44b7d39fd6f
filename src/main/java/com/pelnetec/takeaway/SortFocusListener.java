/*
 * Keeps the category field's hint text by hand. Gaining focus clears the text only if it still
 * equals the hint, and losing focus with empty text writes the hint back.
 */
package com.pelnetec.takeaway;

import android.view.View;

class SortFocusListener implements View.OnFocusChangeListener {
    final ProductPopupWindow popup;
    
    SortFocusListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            // Text the user typed is kept; only an exact match of the hint is cleared.
            if (this.popup.sortInput.getText().toString().equals("填写产品类别,如'套餐'")) {
                this.popup.sortInput.setText("");
            }
        }
        else if (this.popup.sortInput.getText().toString().equals("")) {
            this.popup.sortInput.setText("填写产品类别,如'套餐'");
        }
    }
}
