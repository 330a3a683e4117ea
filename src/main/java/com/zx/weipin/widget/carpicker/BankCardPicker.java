/*
 * Code picker whose getType() returns the dictionary type "22", the key BaseCodePicker uses to
 * load its entries from storage or the server.
 */
package com.zx.weipin.widget.carpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 银行卡类型
 */
public class BankCardPicker extends BaseCodePicker {

    public BankCardPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getType() {
        return "22";
    }

}
