/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the speech player's listener. */
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    void phoneHangUp();

    void phoneCalling();

    int getTTSState();

    int playTTSText(String text, int preempt);
}
