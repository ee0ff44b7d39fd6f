/*
 * Handles the popup's submit button. It copies the three inputs into the popup's text fields,
 * treats unchanged hint text as empty, and calls saveProduct only when name and price are both
 * filled in; the category may be empty.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final ProductPopupWindow popup;
    /**
     * Context used only for the validation toast.
     */
    private final Context context;
    
    SubmitClickListener(final ProductPopupWindow popup, final Context context) {
        super();
        this.popup = popup;
        this.context = context;
    }
    
    public void onClick(final View view) {
        this.popup.sortText = this.popup.sortInput.getText().toString();
        this.popup.nameText = this.popup.nameInput.getText().toString();
        this.popup.priceText = this.popup.priceInput.getText().toString();
        // Placeholder hints count as empty input
        if (this.popup.sortText.equals("填写产品类别,如'套餐'")) {
            this.popup.sortText = "";
        }
        if (this.popup.nameText.equals("填写名称,如'红烧排骨饭'")) {
            this.popup.nameText = "";
        }
        if (this.popup.priceText.equals("填写价格,如'15'")) {
            this.popup.priceText = "";
        }
        // Example: the name 红烧排骨饭 with the price still at its hint gives an empty price, so a
        // toast is shown and nothing is saved.
        if (this.popup.nameText == null || this.popup.nameText.equals("") || this.popup.priceText == null || this.popup.priceText.equals("")) {
            Toast.makeText(this.context, "请填写内容!", Toast.LENGTH_LONG).show();
            return;
        }
        Log.i(ProductPopupWindow.logTag, "submit..." + this.popup.sortText + this.popup.nameText + this.popup.priceText);
        // Saving clears no inputs and does not refresh the preview; the list changes only when
        // preview is pressed.
        this.popup.saveProduct(this.popup.sortText, this.popup.nameText, this.popup.priceText);
    }
}
