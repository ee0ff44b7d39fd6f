package com.pelnetec.takeaway;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.CustomerOrderAdapter;

/**
 * Shows one customer's total spend. With the network database it passes the number to
 * queryConsumption instead of querying the local table.
 */
class ConsumptionQueryListener implements View.OnClickListener {

	private final int position;

	ConsumptionQueryListener(CFCostumerList.CustomerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final CFCostumerList.CustomerAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.list.prefs.getBoolean("isNetDB", false)) {
			adapter.list.pendingPosition = this.position;
			adapter.list.queryConsumption(adapter.customers
					.get(this.position).getTel());
		} else {
			// Stays 0 when no row is read, so the toast then reports 0 yuan.
			double sum = 0;
			CustomerOrderAdapter coa = null;
			Cursor cur = null;
			try {
				coa = new CustomerOrderAdapter(
						adapter.context);
				coa.open();
				String tel = adapter.customers.get(this.position)
						.getTel();
				// quotes are doubled so the number cannot break out of the SQL literal
				String whereClause = "cf_tel = '"
						+ (tel == null ? null : tel.replace("'", "''"))
						+ "'  and cf_state != 4";
				// Only orders whose cf_state is not 4 count toward the sum.
				cur = coa.queryDistinctFirst(whereClause);
				if ((cur != null) && cur.getCount() > 0) {
					do {
						sum += cur.getDouble(cur.getColumnIndex("cf_sum"));
					} while (cur.moveToNext());
				}
				Toast.makeText(adapter.context, "累计消费金额" + sum + "元",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(adapter.context, "未成功!", Toast.LENGTH_LONG).show();
			} finally {
				if (coa != null)
					coa.close();
				if (cur != null)
					cur.close();
			}
		}
	}
}
