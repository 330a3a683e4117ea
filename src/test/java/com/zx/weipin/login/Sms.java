package com.zx.weipin.login;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds a GSM SMS-DELIVER PDU in UCS-2, as a phone receives one. */
public final class Sms {
    /** Broadcasts a verification SMS carrying the code, as the phone does when one arrives. */
    public static void arrive(String code) {
        // The action and the "pdus" extra are those of the platform's SMS_RECEIVED broadcast, so
        // the app's receiver takes it as a real message.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu("10690000", "【微聘快递员】您的验证码是" + code + "，5分钟内有效")});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER
        // The address length counts digits, not bytes: "10690000" gives 8.
        pdu.write(sender.length());
        pdu.write(0x81);                       // unknown numbering
        // The digits go in swapped pairs, with an odd count padded by F. For example, "1069"
        // becomes 0x01 0x96.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol id
        pdu.write(0x08);                       // UCS-2
        // A fixed service-centre time stamp, so the same text always gives the same PDU.
        byte[] timestamp = {0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x23};
        pdu.write(timestamp, 0, timestamp.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // In UCS-2 the length counts bytes, two per character: a 20-character text gives 40.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
