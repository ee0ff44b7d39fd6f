/*
 * Passes HttpHelper results on to PublishFragment.handler. For the publish request only, it sends
 * the result code as the message's what value.
 */
package com.pelnetec.suanllbz.order;

import com.pelnetec.suanllbz.network2.ResultListener;

class UploadResultListener implements ResultListener {
	final PublishFragment owner;
	UploadResultListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(int from, int resultCode, Object results) {
		// 211 is the publish-product request
		if (from == 211) {
			owner.handler.obtainMessage(resultCode).sendToTarget();
		}
	}
}
