/*
 * When a product row is tapped, opens a PromotionPopupWindow for the element of owner.products at
 * the same position, centred on the anchor view. The list's rows must follow the order of
 * owner.products.
 */
package com.pelnetec.takeaway;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ProductItemClickListener implements OnItemClickListener {
	final FreeActionPopup owner;

	ProductItemClickListener(FreeActionPopup owner) { this.owner=owner; }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PromotionPopupWindow menuPopupWindow = new PromotionPopupWindow(owner.context, owner.anchorView, 9, owner.products.get(position));
		menuPopupWindow.showAtLocation(owner.anchorView, Gravity.CENTER, 0, 0);
	}
}
