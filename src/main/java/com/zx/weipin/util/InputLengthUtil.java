package com.zx.weipin.util;

/**
 * 工具类：长度校验
 * 
 */
public class InputLengthUtil {
	
	/**
	 * 是否是合法密码长度
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean isValidPasswordLength(String pwd) {
		// Accepts 6 to 18 characters inclusive; a null argument throws.
		if (pwd.length() > 5 && pwd.length() < 19)
			return true;
		else
			return false;
	}

	/**
	 * 是否是合法手机号长度
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileLength(String mobile) {
		// Checks length only, not digits; use StringUtil.isPhoneNumber for format.
		if (mobile.length() == 11)
			return true;
		else
			return false;
	}

}
