/*
 * Code picker that selects dictionary type "9" for BaseCodePicker's local lookup and server
 * request.
 */
package com.zx.weipin.widget.carpicker;

import android.content.Context;
import android.util.AttributeSet;

public class BankCardTypePicker extends BaseCodePicker {

	public BankCardTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 银行卡类型
	 */
	@Override
	public String getType() {
		return "9";
	}

}
