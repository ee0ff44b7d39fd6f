package com.pelnetec.takeaway;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    
    PreviewClickListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    /**
     * Also hides submitButton, which showPreview leaves alone. The other visibility changes repeat
     * what showPreview sets.
     */
    public void onClick(final View view) {
        this.popup.writeBox.setVisibility(8);
        this.popup.previewBox.setVisibility(0);
        this.popup.previewButton.setVisibility(8);
        this.popup.editButton.setVisibility(0);
        this.popup.submitButton.setVisibility(8);
        this.popup.showPreview();
    }
}
