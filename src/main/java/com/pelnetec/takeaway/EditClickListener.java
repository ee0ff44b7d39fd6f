/*
 * Returns the product popup from preview to the input form. The form, preview and submit buttons
 * are shown, and the preview box and edit button are hidden.
 */
package com.pelnetec.takeaway;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    
    EditClickListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    public void onClick(final View view) {
        this.popup.writeBox.setVisibility(View.VISIBLE);
        this.popup.previewBox.setVisibility(View.GONE);
        this.popup.previewButton.setVisibility(View.VISIBLE);
        this.popup.editButton.setVisibility(View.GONE);
        // Submit is shown again here because preview mode hides it.
        this.popup.submitButton.setVisibility(View.VISIBLE);
    }
}
