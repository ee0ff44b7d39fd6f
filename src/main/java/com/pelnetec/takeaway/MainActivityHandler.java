/*
 * Handles result codes on MainActivity's handler, posted by MainDataListener and
 * ApkDownloadThread. Code 100 runs owner.checkUpdate; code 199 and any other code show the reload
 * button. Every case then closes the progress dialog.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class MainActivityHandler extends Handler {
	final MainActivity owner;
	
	MainActivityHandler(MainActivity owner) { this.owner=owner; }

    @Override
    public void handleMessage(Message msg) {
    	if (!Thread.currentThread().isInterrupted()) {
    		Log.i("MainActivity", "handler="+msg.what);
			switch (msg.what) {
			case 100:
				// MainDataListener forwards code 100 after trying to store versionInfo on the
				// owner.
				owner.checkUpdate();
		        if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			case 199:
				owner.reloadButton.setVisibility(View.VISIBLE);
				if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			default:
				owner.reloadButton.setVisibility(View.VISIBLE);
		        if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			}
    	}
    }
}
