package com.pelnetec.app.support;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BuyerHandler extends Handler {
	
	final BuyerActivity activity;
	
    BuyerHandler(BuyerActivity buyerActivity) {
		this.activity = buyerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			Log.i("MainActivity", "handler=" + msg.what);
			switch (msg.what) {
			case 1:
				if (null!=activity.progressDialog && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				Log.i("MSG_GETORDER_SUCCESS", activity.dataStore.getKey()+"=="+activity.dataStore.getValue());
				break;
			case 3:
				try {
					if (null!=activity.progressDialog && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					activity.showDialog(activity, "数据不正确,请下载新的安装包", 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
