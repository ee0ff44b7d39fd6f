/*
 * Handles a tap on one product row's sale toggle: it shows a progress dialog, records on the
 * shared manager which row is pending and what its new flag will be, then sends the status change
 * request with that product's code.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.network.OrderOperations;

/**
 * Click handler for one product row's on-sale toggle. The result comes back later through the
 * manager's handler, not from this method.
 */
class SaleStatusClickListener implements View.OnClickListener {
    private final int position;
    final ProductManager.ProductAdapter holder;

    SaleStatusClickListener(ProductManager.ProductAdapter holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.manager.showProgress("请稍等...");
        // The row index and the new value are stored on the manager before the request is sent.
        // Flag 0 becomes 1; any other flag becomes 0.
        holder.manager.pendingIndex = position;
        holder.manager.newFlag = ((holder.products.get(position).getFlag() == 0) ? 1 : 0);
        // The manager's handler is passed along, so any answer goes there, and the two manager
        // fields set just above must already hold this row's values by then.
        OrderOperations.setProductStatus(holder.manager.context, holder.manager.handler, holder.products.get(position).getCode(), holder.manager.newFlag);
    }
}
