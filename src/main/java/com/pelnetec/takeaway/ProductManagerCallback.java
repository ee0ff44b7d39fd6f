/*
 * Passes network results to the ProductManager's handler so the UI thread acts on them. Only
 * request id 217 is handled, and its result code becomes a handler message.
 */
package com.pelnetec.takeaway;

import com.pelnetec.suanllbz.network2.ResultListener;

class ProductManagerCallback implements ResultListener {
    final ProductManager manager;
    
    ProductManagerCallback(final ProductManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public void onResult(final int requestId, final int resultCode, final Object result) {
        switch (requestId) {
            // Every other request id is ignored, and the result object is never read.
            default: {
                return;
            }
            case 217: {
                // 100 means success and is reported as message 12
                if (resultCode == 100) {
                    this.manager.handler.obtainMessage(12).sendToTarget();
                    return;
                }
                // Other codes are posted as the message number itself; for example, 11 or 199
                // become failure toasts in ProductManagerHandler.
                this.manager.handler.obtainMessage(resultCode).sendToTarget();
            }
        }
    }
}
