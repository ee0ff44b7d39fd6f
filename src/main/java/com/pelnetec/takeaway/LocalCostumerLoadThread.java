/*
 * Builds the customer list from the local order table on a worker thread and reports the outcome
 * to the list's handler.
 */
package com.pelnetec.takeaway;

import android.database.Cursor;

import com.pelnetec.callmanager.model.Contact;
import com.pelnetec.suanllbz.network.CustomerOrderAdapter;

/**
 * Loads the customers from the local order table: one row per phone with an address and the total
 * of its orders, cancelled ones (state 4) left out. Posts 1 if any were found, otherwise 2.
 */
class LocalCostumerLoadThread extends Thread {

	final CFCostumerList list;

	LocalCostumerLoadThread(CFCostumerList list) {
		super();
		this.list = list;
	}

	public void run() {
		try {
			CustomerOrderAdapter coa = new CustomerOrderAdapter(list.context);
			coa.open();
			// The last argument groups the rows by phone, and sum(cf_sum) totals that phone's
			// non-cancelled orders. For example, orders of 20, 15 and a cancelled 30 give 35. The
			// address comes from one of the phone's rows.
			Cursor cur = coa.queryColumns(new String[] { "cf_tel", "cf_add", "sum(cf_sum)" }, "cf_state != 4", "cf_tel");
			if (cur != null && cur.moveToFirst()) {
				do {
					// getInt cuts a fractional sum down to a whole number.
					list.customers.add(new Contact(cur.getString(0), cur.getString(1), cur.getInt(2)));
				} while (cur.moveToNext());
			}
			if (cur != null)
				cur.close();
			coa.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is posted even after an exception; then 2 results unless customers already held
		// entries.
		list.handler.obtainMessage(list.customers.size() > 0 ? 1 : 2).sendToTarget();
	}
}
