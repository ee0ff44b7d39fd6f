/*
 * Click handler for one preview row's delete label. It shows a toast with the row's code, deletes
 * that row from the product table by code, and reloads the preview.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener {
    final ProductPopupWindow.ProductListAdapter adapter;
    /**
     * Index into adapter.products, taken when the row was drawn and read again on click.
     */
    private final int position;
    
    DeleteClickListener(final ProductPopupWindow.ProductListAdapter productListAdapter, final int position) {
        super();
        this.adapter = productListAdapter;
        this.position = position;
    }
    
    public void onClick(final View view) {
        Toast.makeText(this.adapter.context, "删除" + this.adapter.products.get(this.position).getCode(), Toast.LENGTH_LONG).show();
        this.adapter.popup.deleteProduct(this.adapter.products.get(this.position).getCode());
        // Reloading rebuilds the list from the table, so the deleted row disappears.
        this.adapter.popup.showPreview();
    }
}
