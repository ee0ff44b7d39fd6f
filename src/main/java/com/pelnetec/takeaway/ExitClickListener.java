/*
 * Click handler that closes the ProductManager activity by calling finish on it.
 */
package com.pelnetec.takeaway;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ProductManager manager;
    
    ExitClickListener(final ProductManager manager) {
        super();
        this.manager = manager;
    }
    
    public void onClick(final View view) {
        this.manager.finish();
    }
}
