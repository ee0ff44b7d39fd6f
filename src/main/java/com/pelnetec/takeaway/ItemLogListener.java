/*
 * Item listener for CFCallOffhookList. It logs the tapped call entry, taken from the owner's calls
 * list at the clicked position, under the owner's TAG.
 */
package com.pelnetec.takeaway;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemLogListener implements AdapterView.OnItemClickListener {
    final CFCallOffhookList owner;

    ItemLogListener(CFCallOffhookList cFCallOffhookList) {
        owner = cFCallOffhookList;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
        Log.i(CFCallOffhookList.TAG, owner.calls.get(pos));
    }
}
