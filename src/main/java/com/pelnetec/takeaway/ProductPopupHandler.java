/*
 * Handler for ProductPopupWindow that only closes its progress dialog. Codes 3, 4 and 5 each
 * dismiss it when it is showing, and all other codes are ignored.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;

class ProductPopupHandler extends Handler {
    final ProductPopupWindow popup;
    
    ProductPopupHandler(final ProductPopupWindow popup) {
        super();
        this.popup = popup;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // Messages that arrive while the thread is interrupted are dropped.
        if (Thread.currentThread().isInterrupted()) {}
        else {
            switch (message.what) {
                default: return;
                case 3: {
                	// progressDialog is read without a null check, so it must be assigned before
                	// any of these codes is posted.
                	if (this.popup.progressDialog.isShowing()) {
                		this.popup.progressDialog.dismiss();
                	}
                	return;
                }
                case 5: {
                	if (this.popup.progressDialog.isShowing()) {
                		this.popup.progressDialog.dismiss();
                	}
                	return;
                }
                case 4: {
                	if (this.popup.progressDialog.isShowing()) {
                		this.popup.progressDialog.dismiss();
                	}
                	return;
                }
            }
        }
    }
}
