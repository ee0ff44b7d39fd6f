/*
 * Submits the reply typed in a ReplyPopupWindow. Empty input is ignored, and the text is sent only
 * when the isNetDB preference is true. In that case the progress dialog opens, and the URL-encoded
 * text goes to OrderOperations.sendComplaintReply with the action type and the popup's handler.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.view.View;

import com.pelnetec.suanllbz.network.OrderOperations;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ReplySubmitListener implements View.OnClickListener {
    final ReplyPopupWindow owner;

    private final Context context;
    private final int actionType;

    ReplySubmitListener(ReplyPopupWindow replyPopupWindow, Context context, int i) {
        owner = replyPopupWindow;
        this.context = context;
        this.actionType = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!owner.replyInput.getText().toString().equals("")) {
            owner.replyText = owner.replyInput.getText().toString();
            if (owner.prefs.getBoolean("isNetDB", false)) {
                owner.showProgress("请稍等...");
                try {
                    // URL encoding in UTF-8 turns spaces into "+" and non-ASCII characters into
                    // %XX bytes. For example, "a b" becomes "a+b".
                    OrderOperations.sendComplaintReply(this.context, this.actionType, URLEncoder.encode(owner.replyText, "utf-8"), owner.handler);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
