/*
 * Switches the product popup to preview mode. The form and the preview and submit buttons are
 * hidden, the preview box and edit button are shown, and the list is reloaded from the table.
 */
package com.pelnetec.takeaway;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    
    PreviewClickListener(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    public void onClick(final View view) {
        this.popup.writeBox.setVisibility(View.GONE);
        this.popup.previewBox.setVisibility(View.VISIBLE);
        this.popup.previewButton.setVisibility(View.GONE);
        this.popup.editButton.setVisibility(View.VISIBLE);
        this.popup.submitButton.setVisibility(View.GONE);
        this.popup.showPreview();
    }
}
