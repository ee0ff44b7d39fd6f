/*
 * Main-thread handler for ImgSearchActivity. Message 1 redraws titleView and closes the progress
 * dialog; message 2 shows a busy toast and closes it. Other codes are ignored.
 */
package com.pelnetec.takeaway;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImgSearchHandler extends Handler {
	final ImgSearchActivity owner;
	
	ImgSearchHandler(ImgSearchActivity owner) { this.owner=owner; }

    @Override
    public void handleMessage(Message msg) {
    	// Skips the switch when the handling thread is interrupted; super.handleMessage still runs
    	// for every message.
    	if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:
	        	owner.titleView.invalidate();
	        	if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
	            break;
			case 2:
				Toast.makeText(owner.getApplicationContext(), "系统忙,请稍后再试!", Toast.LENGTH_LONG).show();
		        if (owner.progressDialog!=null && owner.progressDialog.isShowing())
	             	owner.progressDialog.dismiss();
				break;
			}
    	}
    	super.handleMessage(msg);
    }
}
