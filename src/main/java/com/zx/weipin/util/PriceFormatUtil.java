/*
 * Formats a numeric price string with two decimals, returning "0.00" for blank input.
 */
package com.zx.weipin.util;

import java.text.DecimalFormat;

/**
 * 价格转化辅助类
 * 
 */
public class PriceFormatUtil {

	/**
	 * 保留2位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String format2(String price) {
		if (!StringUtil.isBlank(price)) {
			return createFormatter().format(Double.valueOf(price));
		} else {
			return "0.00";
		}
	}

	private static DecimalFormat createFormatter() {
		DecimalFormat formatter = new DecimalFormat("#0.##");
		// applyPattern replaces the constructor's pattern; "#0.00" always gives two decimals, so
		// "5" becomes "5.00".
		formatter.applyPattern("#0.00");
		return formatter;
	}

}
