/*
 * Receives incoming SMS broadcasts and passes any six-digit code from them to a listener.
 * onReceive joins the message parts from one sender, extractCode finds the code, and the static
 * listener set through setListener receives it. Because the listener is static, the latest
 * setListener call on any instance decides who is notified.
 */
package com.zx.weipin.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sms Receiver 广播接收类
 * 
 */
public class SmsCodeReceiver extends BroadcastReceiver {
	
	private static SmsCodeListener listener;
	
	/** 匹配短信中间的连续6个数字（验证码一般都是这个） */
	public String codePattern = "(?<!\\d)\\d{6}(?!\\d)";
	
	/**
	 * Action compared in onReceive; broadcasts with any other action are ignored.
	 */
	public String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * 从短信中“挖”出验证码
	 * 
	 * @param contentStr
	 * @return
	 */
	private String extractCode(String contentStr) {
		String code = null;
		if (!TextUtils.isEmpty(contentStr)) {
			Pattern p = Pattern.compile(codePattern);
			Matcher matcher = p.matcher(contentStr);
			// A code counts only if the text also contains the app_name string. find takes the
			// first isolated six-digit run, so "123456 or 654321" gives 123456, while the
			// lookarounds never let a seven-digit run like 1234567 match.
			if (matcher.find() && contentStr.contains(AppUtil.getString(R.string.app_name))) {
				code = matcher.group();
			}
		}
		return code;
	}
	public void setListener(SmsCodeListener listener) {
        
	    SmsCodeReceiver.listener = listener;
        
    }

    public interface SmsCodeListener {
		public void onCodeReceived(String code);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(smsReceivedAction)) {
			String senderNumber = "";
			String contentStr = "";
			Bundle bundle = intent.getExtras();
			Object[] pdus = (Object[]) bundle.get("pdus");
			// Each PDU is one message part. The first part with a non-empty address fixes the
			// sender, and later parts are appended only when their address equals it, so parts
			// from another sender are dropped.
			for (Object pdu : pdus) {
				byte[] data = (byte[]) pdu;
				SmsMessage sms = SmsMessage.createFromPdu(data);
				String address = sms.getDisplayOriginatingAddress();
				String content = sms.getDisplayMessageBody();
				if (StringUtil.isBlank(senderNumber)) {
					if (!TextUtils.isEmpty(address)) {
						senderNumber = address;
						contentStr += content;
					}
				} else {
					if (senderNumber.equals(address)) {
						contentStr += content;
					}
				}
			}// end for
			
			// No part had a sender address, so there is nothing to search.
			if (TextUtils.isEmpty(senderNumber)) {
				return;
			}
			String code = extractCode(contentStr);
			LogUtil.debug("SMSBroadcastReceiver", "contentStr length:" + contentStr.length());
			LogUtil.debug("SMSBroadcastReceiver", "code found:" + !TextUtils.isEmpty(code));
			if (!TextUtils.isEmpty(code)) {
				listener.onCodeReceived(code);
			}
		}
	}
}
