package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.MyApp;

class ProductItemClickListener implements OnItemClickListener {
	final PromotionFragment promotion;

	ProductItemClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked product reaches DetailActivity through the static MyApp.selectedItem, not
		// through the intent.
		MyApp.selectedItem = promotion.products.get(position);
		// The fragment's own setting panel now acts on this product.
		promotion.selectedIndex = position;
		promotion.productInfoView.setText("促销产品:" + MyApp.selectedItem.getLabel() + "\n原价:" + MyApp.selectedItem.getAmount() + "元");
		promotion.settingBox.setVisibility(View.VISIBLE);
		promotion.productBox.setVisibility(View.GONE);
		promotion.buttonBox.setVisibility(View.GONE);
		Intent i = new Intent(promotion.context, DetailActivity.class);
		// DetailActivity receives 17 as the action extra.
		i.putExtra("action", 17);
		promotion.startActivity(i);
	}

}
