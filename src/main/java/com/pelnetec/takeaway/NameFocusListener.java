/*
 * Keeps the name field's hint text by hand. Gaining focus clears the text only if it still equals
 * the hint, and losing focus with empty text writes the hint back.
 */
package com.pelnetec.takeaway;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
    final ProductPopupWindow popup;
    
    NameFocusListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            // Text the user typed is kept; only an exact match of the hint is cleared.
            if (this.popup.nameInput.getText().toString().equals("填写名称,如'红烧排骨饭'")) {
                this.popup.nameInput.setText("");
            }
        }
        else if (this.popup.nameInput.getText().toString().equals("")) {
            this.popup.nameInput
            		.setText("填写名称,如'红烧排骨饭'");
        }
    }
}
