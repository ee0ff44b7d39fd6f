/*
 * Turns result codes for a PromotionPopupWindow into UI feedback, running on the looper the
 * handler was created on. Every handled code first closes the popup's progress dialog if it is
 * showing, since showProgress opened it before the request went out. Code 321 means the promotion
 * was saved. It stores the product and the promotion terms in the popup's preferences, reports the
 * days left and closes the popup. Code 310 refreshes the fields. The other codes only show a
 * message.
 */
package com.pelnetec.takeaway;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PromotionHandler extends Handler {
    final PromotionPopupWindow owner;

    PromotionHandler(PromotionPopupWindow promotionPopupWindow) {
        owner = promotionPopupWindow;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // A message arriving on an interrupted thread is dropped entirely, so the progress dialog
        // is left as it is.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 5:
                    // The dialog may never have been created or may already be closed, so both
                    // checks are needed before dismissing it.
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "群发成功,发出了" + owner.sentCount + "条短信", Toast.LENGTH_LONG).show();
                    return;
                case 6:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "群发不成功", Toast.LENGTH_LONG).show();
                    return;
                case 7:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "没有需回复的信息", Toast.LENGTH_LONG).show();
                    return;
                case 8:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "自用代码不发送", Toast.LENGTH_LONG).show();
                    return;
                case 310:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    owner.refreshFields();
                    return;
                case 311:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "没有数据", Toast.LENGTH_LONG).show();
                    return;
                case 321:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    // Runs only on code 321. Price and count parse as int: PromotionConfirmListener
                    // checked both before the request. Count falls back to "1" when left blank.
                    SharedPreferences.Editor edit = owner.prefs.edit();
                    edit.putString("freeProductName", owner.product.getLabel());
                    edit.putInt("freeProductPid", owner.product.getCode());
                    edit.putString("freeProductDuedate", owner.dueDate);
                    edit.putInt("freeProductPrice", Integer.parseInt(owner.price));
                    edit.putInt("freeProductCount", Integer.parseInt(owner.count));
                    // commit writes synchronously, so the values are stored before the toast
                    // appears and the popup closes.
                    edit.commit();
                    // Days left rounds up. A due date 36 hours after the click gives 129600000 /
                    // 86400000 = 1.5, which is shown as 2. A due date already past gives zero or
                    // less.
                    Toast.makeText(owner.context, "设置成功,促销将在" + ((long) Math.ceil(((double) owner.dueDateMillis - owner.nowTime) / 86400000.0d)) + "天后结束", Toast.LENGTH_LONG).show();
                    owner.dismiss();
                    return;
                case 322:
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.context, "操作不成功", Toast.LENGTH_LONG).show();
                    return;
                // Any other code is ignored.
                default:
                    return;
            }
        }
    }
}
