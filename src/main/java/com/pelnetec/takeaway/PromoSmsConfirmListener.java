/*
 * Click handler for a customer row that asks the customer list to confirm sending a promotional
 * SMS to that row's number, passing the number and action code 12.
 */
package com.pelnetec.takeaway;

import android.view.View;


class PromoSmsConfirmListener implements View.OnClickListener {

	private final int position;

	PromoSmsConfirmListener(CFCostumerList.CustomerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final CFCostumerList.CustomerAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.list
				.showConfirmDialog(
						adapter.context,
						"您确定给"
								+ adapter.customers
										.get(this.position).getTel()
								+ "发送促销活动短信吗？",
						adapter.customers.get(this.position)
								.getTel(), 12);
	}
}
