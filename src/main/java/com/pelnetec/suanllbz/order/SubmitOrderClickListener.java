/*
 * Validates and submits WriteOrderFragment's order form. It settles the phone number and turns
 * every filled product row into an order-string segment, summing item count and price as it goes.
 * It then requires a non-blank address and packs everything into a Product with a Unix-seconds
 * timestamp. With "isNetDB" set the order goes to OrderOperations behind a progress dialog,
 * otherwise to OrderOperate's SQLite store; both get the fragment's handler for the outcome.
 */
package com.pelnetec.suanllbz.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.takeaway.SMSService;

class SubmitOrderClickListener implements View.OnClickListener {
    final WriteOrderFragment owner;

    SubmitOrderClickListener(WriteOrderFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        // 验证有效性
        if ((this.owner.phoneNumber == null) || (this.owner.phoneNumber.equals(""))) {
            // The field is read only when no number was handed in, so a prefilled phoneNumber wins
            // over anything typed later.
            this.owner.phoneNumber = SMSService.normalizePhone(this.owner.phoneInput.getText().toString());
        }
        if ((this.owner.phoneNumber == null) || (this.owner.phoneNumber.equals(""))) {
            Toast.makeText(this.owner.context, "请填写电话!", Toast.LENGTH_LONG).show();
            return;
        }

        String orderItems = "";
        int amountItems = 0;
        double totalprice = 0.0D;

        // Finds each product's row by its label tag. Blank quantities are skipped; a quantity that
        // is not a whole number is refused and the form stays as typed.
        for (int i = 0; i < this.owner.products.size(); i++) {
            // Depends on showProductRows tagging each row with its label and putting the quantity
            // EditText at child 0.
            LinearLayout line = (LinearLayout) this.owner.productBox
                .findViewWithTag(this.owner.products.get(i).getLabel());

            if ((((EditText) line.getChildAt(0)).getText() != null)
                && (!((EditText) line.getChildAt(0)).getText()
                    .toString().replaceAll(" ", "")
                    .equals(""))) {
                int amount;
                try {
                    amount = Integer.parseInt(((EditText) line
                        .getChildAt(0)).getText().toString().replaceAll(" ", ""));
                } catch (NumberFormatException e) {
                    Toast.makeText(this.owner.context, "请正确填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: quantity 3 with getAmount() 12 gives 36.0, appended as
                // "code:label:3:-1:36.0;". The segment keeps the field's raw text, spaces
                // included, while the count uses the stripped value.
                double price = amount
                    * this.owner.products.get(i).getAmount();
                orderItems = orderItems + this.owner.products.get(i).getCode() + ":" + this.owner.products.get(i).getLabel() + ":"
                    + ((EditText) line.getChildAt(0)).getText().toString() + ":-1:" + price + ";";
                amountItems += amount;
                totalprice += price;
            }
        }

        // An all-blank form returns with no message; negative quantities parse too, so 2 and -2
        // sum to 0 and are dropped here.
        if (amountItems <= 0) {
            return;
        }
        this.owner.address = this.owner.addressInput.getText().toString();

        // An empty address is refused.
        if ((this.owner.address != null)
            && (!this.owner.address.trim().equals(""))) {
            Product order = new Product(0, orderItems, amountItems,
                totalprice, this.owner.address, this.owner.phoneNumber,
                Long.valueOf(System.currentTimeMillis() / 1000L), 1);

            if (this.owner.prefs.getBoolean("isNetDB", false)) {
                this.owner.showProgress("请稍等...");
                OrderOperations.saveOrderRemote(this.owner.context,
                    order, this.owner.handler, 1);
            } else {
                OrderOperate.saveOrderToSqlite(this.owner.context, order,
                    this.owner.handler);
            }
        } else {
            Toast.makeText(this.owner.context, "请填写地址", Toast.LENGTH_SHORT)
                .show();
    	}
	}
}
