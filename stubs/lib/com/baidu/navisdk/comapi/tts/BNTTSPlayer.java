/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the speech player, silent here. */
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
    public static void initPlayer() {
    }

    public static int getTTSState() {
        return 0;
    }

    /**
     * Plays nothing here; the Baidu SDK speaks the text.
     */
    public static int playTTSText(String text, int preempt) {
        return 0;
    }
}
