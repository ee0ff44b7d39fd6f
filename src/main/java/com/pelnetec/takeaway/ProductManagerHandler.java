/*
 * Runs on the thread that created it and turns message codes into UI work on its ProductManager.
 * Failure codes show a toast and close the progress dialog. 330 and 331 react to a product load or
 * an empty result. 12 and 332 apply a pending priority or flag to the row at pendingIndex, so the
 * manager must set pendingIndex, and newPriority or newFlag, before it starts the request that
 * posts them. Code 10 starts a product refresh whose replies come back to this same handler.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

class ProductManagerHandler extends Handler {
    final ProductManager manager;
    
    ProductManagerHandler(final ProductManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // A message that arrives while the thread is interrupted is dropped with no UI change.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // Codes not listed fall through with no action.
        switch (message.what) {
	        case 10:
	        	// 10 passes this manager's handler into refreshProducts and does not touch the
	        	// dialog.
	        	OrderOperations.refreshProducts(this.manager.context, this.manager.handler);
	        	break;
	        case 11: {
	            Toast.makeText(this.manager.getApplicationContext(), "未成功!", Toast.LENGTH_LONG).show();
	            // The dialog may be null or already closed, so both are checked before dismissing;
	            // the return here and the break below end the method the same way.
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
	        case 12: {
	            Toast.makeText(this.manager.getApplicationContext(), "成功!", Toast.LENGTH_LONG).show();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	            }
	            // Product data is refetched with a null handler. Then the row that was changed
	            // takes its new priority, and the adapter is redrawn.
	            OrderOperations.fetchProductData(this.manager.context, null);
	            // pendingIndex must be a valid index into MyApp.itemsSecondary, or get throws
	            // before the adapter refresh.
	            MyApp.itemsSecondary.get(this.manager.pendingIndex).setVersion(this.manager.newPriority);
	            this.manager.productAdapter.refresh();
	            return;
	        }
	        case 199: {
	            Toast.makeText(this.manager.getApplicationContext(), "不成功!", Toast.LENGTH_LONG).show();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
	        case 330: {
	            // 330 calls setupAdapter before closing the dialog and shows no toast.
	            this.manager.setupAdapter();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
	        case 331: {
	            // 331 builds its toast from the manager's own context, not the application context
	            // the other cases use.
	            Toast.makeText(this.manager.context, "没有数据!", Toast.LENGTH_SHORT).show();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
	        case 332: {
	            OrderOperations.fetchProductData(this.manager.context, null);
	            // Stores the new flag on the row that was changed before refreshing.
	            MyApp.itemsSecondary.get(this.manager.pendingIndex).setFlag(this.manager.newFlag);
	            // The refresh comes after setFlag so the adapter shows the new flag. Unlike 12,
	            // this case shows no toast.
	            this.manager.productAdapter.refresh();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
	        case 333: {
	            // 333 shows the same failure toast as 11.
	            Toast.makeText(this.manager.getApplicationContext(), "未成功!", Toast.LENGTH_LONG).show();
	            if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
	                this.manager.progressDialog.dismiss();
	                return;
	            }
	            break;
	        }
        }
    }
}
