package com.pelnetec.takeaway;

import android.content.Intent;
import android.view.View;


class DetailClickListener implements View.OnClickListener {
    private final int position;
    final ProductManager.ProductAdapter holder;

    DetailClickListener(ProductManager.ProductAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.manager.context, DetailActivity.class);
        // The chosen product is passed through the static MyApp.selectedItem, not as an extra;
        // only the action code 11 travels in the intent.
        MyApp.selectedItem = holder.products.get(position);
        intent.putExtra("action", 11);
        holder.manager.startActivity(intent);
    }
}
