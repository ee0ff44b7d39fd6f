/*
 * Click handler for one delivery person in AssignTaskFragment. It sends the current order's
 * details by SMS to the destination held in the label's tag, then records that person as the
 * order's sender. Afterwards it shows a confirmation toast, whichever storage path was taken.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.SmsSender;

class SendDetailClickListener implements View.OnClickListener {
	final AssignTaskFragment owner;
	private final int index;
	private final TextView label;
	SendDetailClickListener(AssignTaskFragment owner, TextView label, int index) {
		this.owner = owner;
		this.label = label;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		//send sms
		SmsSender.sendSms(owner.context, label.getTag().toString(), "待发订单编号："+owner.order.getId()+"\n"+"地址："+owner.order.getAddress()+"\n"+"电话："+owner.order.getCode()+"\n"+"明细："+owner.order.getName()+"\n"+"数量："+owner.order.getQuantity()+"\n"+"金额："+owner.order.getPrice());
		
		// The isNetDB setting chooses where the sender is saved: on the server through
		// OrderOperations, or in the local CustomerOrderAdapter table.
		if (owner.prefs.getBoolean("isNetDB", false)) {
			owner.showProgress("请稍等...");
			// Only the part before the first colon of the senders entry is saved, so "7:abc" saves
			// "7".
			OrderOperations.saveOrderSender(owner.context, owner.handler,owner.order.getId(), owner.senders[index].split(":")[0]); 
		} else {
			CustomerOrderAdapter orderDb = new CustomerOrderAdapter(owner.context);
			orderDb.open();
			orderDb.updateSender(owner.senders[index].split(":")[0], "cf_id = "+owner.order.getId());
			orderDb.close();
		}
		Toast.makeText(owner.context, "已发送订单明细到配送人员", Toast.LENGTH_LONG).show();
	}
}
