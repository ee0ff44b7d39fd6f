package com.pelnetec.app.support;

import com.pelnetec.suanllbz.network.HttpUtil;

class GpPriceThread extends Thread {
	
	final MySupportService service;
	
	GpPriceThread(MySupportService mySupportService) {
		this.service =  mySupportService;
	}

	@Override
	public void run() {
		try {
			 service.gpValue = HttpUtil.httpGet("http://c.example/service.php?mod=weather&code=getgp&gcode="+MySupportService.prefs.getString("gpcode", "600029"));
			 service.serviceHandler.obtainMessage(2).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
