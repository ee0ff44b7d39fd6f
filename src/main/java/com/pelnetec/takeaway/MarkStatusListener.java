/*
 * Adds or removes a call-list entry's number in the PhoneAdapter store. Each entry is a
 * "number:label" string. In the call-log view, a tap inserts the number with a status code taken
 * from the label and today's yyyyMMdd date. In the followed-only view, it deletes that number's
 * row and reloads the followed records. The list is redrawn in both cases.
 */
package com.pelnetec.takeaway;

import android.view.View;

import com.pelnetec.suanllbz.network.PhoneAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

class MarkStatusListener implements View.OnClickListener {
    final CFCallOffhookList.CallListAdapter owner;

    private final int index;

    MarkStatusListener(CFCallOffhookList.CallListAdapter callListAdapter, int i) {
        owner = callListAdapter;
        index = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            int status = 1;
            PhoneAdapter phoneAdapter = new PhoneAdapter(owner.context);
            phoneAdapter.open();
            // Status is 1 for the answered label, 2 for the SMS label, 3 for the hung-up label and
            // 0 for any other label. For example, an entry ending in ":短信来电" gives 2.
            if (!((String) owner.items.get(index)).split(":")[1].equals("已接来电")) {
                status = ((String) owner.items.get(index)).split(":")[1].equals("短信来电") ? 2 : ((String) owner.items.get(index)).split(":")[1].equals("挂断来电") ? 3 : 0;
            }
            if (!owner.list.followedOnly) {
                phoneAdapter.insert(((String) owner.items.get(index)).split(":")[0], status, 1, System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd").format(new Date()));
            } else {
                // quotes in the number are doubled so the where clause stays intact
                phoneAdapter.delete("cf_phone='" + ((String) owner.items.get(index)).split(":")[0].replace("'", "''") + "' ");
            }
            phoneAdapter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the followed view reloads its data from the store. The call-log view keeps its
        // current calls and just redraws.
        if (owner.list.followedOnly) {
            owner.list.calls = owner.list.loadCallRecords();
        }
        owner.list.refreshList();
    }
}
