package com.pelnetec.app.support;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	
	final MySupportService service;
	
	ServiceHandler(MySupportService mySupportService) {
		this.service = mySupportService;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 2:
				service.updateGpDisplay();
				break;
			case 327: // 录音错误
				service.recording = true;
				service.toggleRecording();
				break;
			default:
				break;
			}
		}
	}
}
