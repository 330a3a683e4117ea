package com.zx.weipin.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String辅助类
 * 
 */
public class StringUtil {
	
	/**
	 * 选中的图片截取 名字且插入其他字符串
	 * @param suffix
	 * @param fileName
	 * @return
	 */
	public static String insertBeforeExtension(String suffix,String fileName) {
		String result = "";
		if(fileName.endsWith(".jpg")){
			// split takes a regex, so the dot is escaped; "a_jpg.jpg" gives arr[0] "a_jpg".
			String[] arr = fileName.split("\\.jpg");
			result = arr[0]+ suffix +".jpg";	
		}else if(fileName.endsWith(".png")){
			String[] arr = fileName.split("\\.png");
			result = arr[0]+ suffix +".png";	
		}else if(fileName.endsWith(".gif")){
			String[] arr = fileName.split("\\.gif");
			result = arr[0]+ suffix +".gif";	
		}else if(fileName.endsWith(".jpeg")){
			String[] arr = fileName.split("\\.jpeg");
			result = arr[0]+ suffix +".jpeg";	
		}
		// Returns an empty string for any other extension, including uppercase ones such as
		// ".JPG".
		return result;
		
	}
	
	/**
	 * 是否为空字符串
	 * 
	 * @param str   源字符串
	 * @return 为null、"null"、空字符串或只含空格、制表符、换行符时返回true，反之返回false
	 */
	public static boolean isBlank(String str) {
		
		// The literal text "null" counts as blank, so a value serialized from null is treated as
		// empty.
		if (str == null || "".equals(str) || "null".equals(str)) {
			return true;
		} else {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * 判断手机号合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isPhoneNumber(String mobiles) {
		// Needs exactly 11 digits with an allowed three-digit prefix; inside the brackets "," and
		// "&" are literal characters, not separators.
		String pattern = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0&6-8])|(14[5&7]))\\d{8}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
