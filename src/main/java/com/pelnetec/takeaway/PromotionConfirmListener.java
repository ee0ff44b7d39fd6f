package com.pelnetec.takeaway;

import android.view.View;
import android.widget.Toast;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Checks the form, then sends the promotion record. The result code arrives at owner.handler.
 */
class PromotionConfirmListener implements View.OnClickListener {
    final PromotionPopupWindow owner;

    private final Detail product;

    PromotionConfirmListener(PromotionPopupWindow promotionPopupWindow, Detail detail) {
        owner = promotionPopupWindow;
        product = detail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The hint comparisons reject fields that still hold the hint text.
        if (owner.dueDateInput.getText().toString().equals("") || owner.dueDateInput.getText().toString().equals(owner.dueDateHint) || owner.priceInput.getText().toString().equals("") || owner.priceInput.getText().toString().equals("填写促销价格,如:0")) {
            Toast.makeText(owner.context, "请正确填写", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            owner.dueDate = owner.dueDateInput.getText().toString();
            owner.price = owner.priceInput.getText().toString();
            owner.count = owner.countInput.getText().toString();
            // A blank count becomes "1".
            if (owner.count == null || owner.count.equals("")) {
                owner.count = "1";
            }
            // The due date must be exactly eight digits in yyyyMMdd, a real date: a month of 13
            // fails the parse instead of rolling into the next year.
            if (Pattern.matches("\\d+", owner.dueDate) && owner.dueDate.length() == 8) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                format.setLenient(false);
                owner.dueDateMillis = format.parse(owner.dueDate).getTime();
                // The handler stores price and count as ints once the server has taken them, so
                // both must parse before the request goes out.
                Integer.parseInt(owner.price);
                Integer.parseInt(owner.count);
                // nowTime is taken at the click, so the day count shown later runs from this
                // moment.
                owner.nowTime = System.currentTimeMillis();
                owner.showProgress("请稍等...");
                OrderOperations.savePromotion(owner.context, owner.handler, String.valueOf(this.product.getCode()), this.product.getLabel(), owner.price, owner.dueDate, owner.count);
                return;
            }
            Toast.makeText(owner.context, "截止日期不正确", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.context, "设置不成功", Toast.LENGTH_SHORT).show();
        }
    }
}
