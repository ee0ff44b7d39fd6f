package com.pelnetec.suanllbz.order;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

class ConfirmClickListener implements OnClickListener {
	final PromotionFragment promotion;

	ConfirmClickListener(final PromotionFragment promotion) {
		this.promotion = promotion;
	}

	@Override
	public void onClick(View v) {
		// The hint strings count as empty, because the focus listeners put them in as real text.
		if (promotion.dueDateInput.getText().toString().equals("")
				|| promotion.dueDateInput.getText().toString()
						.equals(promotion.dueDateHint)
				|| promotion.priceInput.getText().toString().equals("")
				|| promotion.priceInput.getText().toString().equals(
						promotion.priceHint)) {
			Toast.makeText(promotion.context, "请正确填写", Toast.LENGTH_SHORT)
					.show();
		} else {
			try{
				promotion.dueDate = promotion.dueDateInput.getText().toString();
				promotion.price = promotion.priceInput.getText().toString();
				promotion.count = promotion.countInput.getText().toString();
				// A blank count defaults to one portion.
				if(promotion.count==null||promotion.count.equals("")){
					promotion.count="1";
				}
				// Only 8-digit dates get through. The parser is strict, so an out-of-range month or
				// day fails into the catch below instead of rolling over.
				if(Pattern.matches("\\d+",promotion.dueDate)){
					if(promotion.dueDate.length()==8){
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
						format.setLenient(false);
						promotion.dueDateMillis=format.parse(promotion.dueDate).getTime();
						// The handler stores price and count as ints once the server has taken
						// them, so both must parse before the request goes out.
						Integer.parseInt(promotion.price);
						Integer.parseInt(promotion.count);
						// This is the start point for the handler's day count.
						promotion.startTime=System.currentTimeMillis();
						promotion.showProgress("请稍等...");
						// The result comes back to the handler as 321 or 322.
						OrderOperations.savePromotion(promotion.context, promotion.handler, String.valueOf(promotion.products.get(promotion.selectedIndex).getCode()), promotion.products.get(promotion.selectedIndex).getLabel(), promotion.price, promotion.dueDate, promotion.count);
					}else{
							Toast.makeText(promotion.context, "截止日期不正确", Toast.LENGTH_LONG)
							.show();
					}
				}else{
					Toast.makeText(promotion.context, "截止日期不正确", Toast.LENGTH_LONG)
					.show();
				}
			}catch(Exception e){
				// Any exception in the block, such as a parse or index error, ends in the same
				// failure toast.
				e.printStackTrace();
				Toast.makeText(promotion.context, "设置不成功", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

}
