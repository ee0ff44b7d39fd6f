package com.pelnetec.takeaway;

import android.util.Log;

import com.pelnetec.suanllbz.network.SmsSender;
import com.pelnetec.suanllbz.network2.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class ServerMessageListener implements ResultListener {
    final SMSService service;

    ServerMessageListener(SMSService sMSService) {
        super();
        this.service = sMSService;
    }

    @Override
    public void onResult(int requestType, int status, Object result) {
        Log.i("SMSService", "" + result);
        // Only status 100 is acted on. The result must then be a JSON string with client_phone,
        // to_client and smsid; a missing field throws JSONException and nothing is sent.
        if (status == 100) {
            try {
                JSONObject object = new JSONObject((String) result);
                SmsSender.sendSmsLogged(SMSService.appContext, object.getString("client_phone"), object.getString("to_client"), object.getString("smsid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
