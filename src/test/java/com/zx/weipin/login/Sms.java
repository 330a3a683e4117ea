package com.zx.weipin.login;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds a GSM SMS-DELIVER PDU in UCS-2, as a phone receives one. */
final class Sms {
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER
        pdu.write(sender.length());
        pdu.write(0x81);                       // unknown numbering
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol id
        pdu.write(0x08);                       // UCS-2
        byte[] timestamp = {0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x23};
        pdu.write(timestamp, 0, timestamp.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
