/*
 * Cancels one order by id in the local database by setting state 4 through CustomerOrderAdapter,
 * then sends the given message to the phone and closes the adapter.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;

class LocalOrderCancelThread extends Thread {
	private final Context context;
	private final int orderId;
	private final String phone;
	private final String message;

	LocalOrderCancelThread(Context context, int orderId, String phone, String message) {
		this.context = context;
		this.orderId = orderId;
		this.phone = phone;
		this.message = message;
	}

	@Override
	public void run() {
		CustomerOrderAdapter adapter = new CustomerOrderAdapter(context);
		adapter.open();
		// Sets the state LocalCustomerCancelThread uses for a customer cancellation, then sends the
		// caller-supplied text.
		adapter.updateState(4, "cf_id="+ orderId);
		SmsSender.sendSms(context, phone, message);
		// Close runs only when the update and the send both return normally.
		adapter.close();
	}
}
