/*
 * Applies results posted by WriteOrderFragment's worker threads to the fragment's views; the
 * handler is also passed to the order-saving calls in SubmitOrderClickListener. It switches on
 * msg.what: 3, 4 and 5 come from AddressQueryThread, 310 and 311 from ProductDataThread, and 342,
 * 343 and 344 show fixed long toasts. Each handled code closes the shared progress dialog if it is
 * showing, so one dialog serves both lookups and the save.
 */
package com.pelnetec.suanllbz.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WriteOrderHandler extends Handler {
    final WriteOrderFragment owner;

    WriteOrderHandler(WriteOrderFragment parent) {
        this.owner = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // With the handling thread's interrupt flag set, the message is dropped entirely, dialog
        // dismissal included.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 344:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    Toast.makeText(this.owner.context, "操作成功，但由于供应量等原因，未保存订单",
                        Toast.LENGTH_LONG).show();
                    break;
                case 343:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    Toast.makeText(this.owner.context, "不成功。但已保存到本地，并将持续提交",
                        Toast.LENGTH_LONG).show();
                    break;
                case 342:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    Toast.makeText(this.owner.context, "成功",
                        Toast.LENGTH_LONG).show();
                    break;
                // Shows the address AddressQueryThread stored on the fragment; addressInput is
                // checked for null first.
                case WriteOrderFragment.successCode:
                    if (this.owner.addressInput != null) {
                        this.owner.addressInput.setText(this.owner.address);
                        this.owner.addressInput.invalidate();
                    }
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    break;
                // No address or a failed lookup only closes the dialog, leaving the address field
                // as it was.
                case WriteOrderFragment.notFoundCode:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    break;
                case WriteOrderFragment.errorCode:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    break;
                case 310:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    // The dialog closes before rows are drawn; products was filled before 310 was
                    // posted.
                    this.owner.showProductRows();
                    break;
                case 311:
                    if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
                        this.owner.progressDialog.dismiss();
                    }
                    break;
                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }
}
