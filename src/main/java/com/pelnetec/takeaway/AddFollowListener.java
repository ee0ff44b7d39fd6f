/*
 * Click handler for a customer row that stores the row's phone number through PhoneAdapter with
 * the fixed values 9 and 1, the current time in milliseconds and today's date as yyyyMMdd, then
 * shows a success toast.
 */
package com.pelnetec.takeaway;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.PhoneAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

class AddFollowListener implements View.OnClickListener {

	private final int position;

	AddFollowListener(CFCostumerList.CustomerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final CFCostumerList.CustomerAdapter adapter;

	@Override
	public void onClick(View v) {
		try {
			PhoneAdapter pa = new PhoneAdapter(adapter.context);
			pa.open();
			pa.insert(adapter.customers.get(this.position).getTel(),
					9, 1, System.currentTimeMillis(),

					new SimpleDateFormat("yyyyMMdd").format(new Date()));

			pa.close();
			Toast.makeText(adapter.context, "添加关注成功", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// On any exception the user sees nothing; the trace is only printed.
			e.printStackTrace();
		}
	}
}
