/*
 * Translates replies from the fragment's HttpHelper into message codes posted on owner.handler, so
 * the UI work happens in PhoneResultHandler. Requests are told apart by urlId and success by
 * resultCode 100. Request 214 stores verifyResult and posts 13 or 14. Request 209 saves shop info
 * and posts 18 or 17. Request 210 saves the activation and posts 16 or 15. Request 213 posts 11 or
 * 12. Any other urlId is ignored.
 */
package com.pelnetec.suanllbz.order;

import com.pelnetec.suanllbz.network2.ResultListener;

class PhoneResponseListener implements ResultListener {

	final PhoneSettingFragment owner;

	PhoneResponseListener(PhoneSettingFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onResult(int urlId, int resultCode,
			Object result) {
		if (urlId == 214) {
			if (resultCode == 100) {

				owner.verifyResult = (String) result;

				owner.handler.obtainMessage(13).sendToTarget();
			} else {

				owner.handler.obtainMessage(14).sendToTarget();
			}
		} else if (urlId == 209) {
			if (resultCode == 100) {
				boolean saved = owner.saveShopInfo((String) result);

				owner.handler.obtainMessage(saved ? 18 : 17).sendToTarget();
			} else {

				owner.handler.obtainMessage(17).sendToTarget();
			}
		} else if (urlId == 210) {
			// submitPhone sends 210 without sms_code when the code field is empty; a 122 reply is
			// forwarded unchanged, and handler case 122 asks the user for the received code.
			if (resultCode == 122) {
				owner.handler.obtainMessage(resultCode).sendToTarget();
			} else if (resultCode == 100) {

				owner.activateResult = (String) result;

				// The data is saved before message 16 is posted, so the preferences are written
				// before the activity closes; a reply that can't be saved posts 15.
				boolean saved = owner.saveUserInfo(owner.activateResult);

				owner.handler.obtainMessage(saved ? 16 : 15).sendToTarget();
			} else {

				owner.handler.obtainMessage(15).sendToTarget();
			}

		} else if (urlId == 213) {
			if (resultCode == 100) {
				owner.handler.obtainMessage(11).sendToTarget();
			} else {

				owner.handler.obtainMessage(12).sendToTarget();
			}
		}

	}
}
