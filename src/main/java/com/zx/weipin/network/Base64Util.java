/*
 * Wraps a string between two random two-digit numbers from 10 to 99, appends a resource string and
 * Base64-encodes the bytes, e.g. "abc" becomes the encoding of "42abc87" followed by that text.
 */
package com.zx.weipin.network;

import android.util.Base64;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.util.Random;

public class Base64Util {
	public static String encrypt(String oriStr) {
		Random random = new Random();
		String encryptStr = String.valueOf(random.nextInt(90) + 10) 
				+ oriStr + String.valueOf(random.nextInt(90) + 10) + AppUtil.getString(R.string.zx);
		LogUtil.debug("Base64Util", "encryptStr:" + encryptStr);
		LogUtil.debug("Base64Util", "encryptStr encodeToString:" + Base64.encodeToString( encryptStr.getBytes(),Base64.DEFAULT ));
		// trim() drops the line break that Base64.DEFAULT appends.
		return Base64.encodeToString( encryptStr.getBytes(),Base64.DEFAULT ).trim();
	}
}
