/*
 * Hashes text, encoded as UTF-8, with SHA-1 and returns the 20-byte digest as a 40-character
 * lowercase hex string.
 */
package com.zx.weipin.network;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：SHA-1摘要的十六进制小写字符串
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(Charset.forName("UTF-8")))) {
                // %02x on a byte pads to two digits and prints a negative byte as its unsigned
                // value; for example, byte -1 becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
