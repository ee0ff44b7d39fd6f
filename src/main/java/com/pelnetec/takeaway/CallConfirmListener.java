/*
 * Click handler for a customer row that asks the customer list to show a confirmation dialog for
 * calling that row's phone number, tagged with action code 11.
 */
package com.pelnetec.takeaway;

import android.view.View;


class CallConfirmListener implements View.OnClickListener {

	private final int position;

	CallConfirmListener(CFCostumerList.CustomerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final CFCostumerList.CustomerAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.list.showConfirmDialog(adapter.context, "确定给"
				+ adapter.customers.get(this.position).getTel()
				+ "打电话吗?",
				adapter.customers.get(this.position).getTel(),
				11);
	}
}
