package com.pelnetec.takeaway;

import com.pelnetec.suanllbz.network.ShakeDetector;

class ServiceShakeListener implements ShakeDetector.ShakeListener {
    final SMSService service;

    ServiceShakeListener(SMSService sMSService) {
        super();
        this.service = sMSService;
    }

    @Override
    public void onShake() {
        System.out.println("shake...你在摇哦");
        // A shake only wakes the screen through the service; nothing else happens.
        this.service.wakeScreen();
    }

}
