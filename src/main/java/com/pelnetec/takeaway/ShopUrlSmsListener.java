/*
 * Click handler for a customer row that asks for confirmation before texting that number a shop
 * link built from the stored app_userphone preference, with action code 13; an unset preference
 * leaves the shop parameter empty.
 */
package com.pelnetec.takeaway;

import android.view.View;


class ShopUrlSmsListener implements View.OnClickListener {

	private final int position;

	ShopUrlSmsListener(CFCostumerList.CustomerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final CFCostumerList.CustomerAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.list.showConfirmDialog(
				adapter.context,
				"确定给"
						+ adapter.customers.get(this.position)
								.getTel() + "发送网址takeaway.example/?shop="
						+ adapter.list.prefs.getString("app_userphone", "")
						+ "短信吗？",
				adapter.customers.get(this.position).getTel(),
				13);
	}
}
