package com.pelnetec.takeaway;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    
    EditClickListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    /**
     * Inverse of PreviewClickListener: the write box and submit button are shown, and the stored
     * list is not reloaded.
     */
    public void onClick(final View view) {
        this.popup.writeBox.setVisibility(0);
        this.popup.previewBox.setVisibility(8);
        this.popup.previewButton.setVisibility(0);
        this.popup.editButton.setVisibility(8);
        this.popup.submitButton.setVisibility(0);
    }
}
