/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): keeps the speech listener. */
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {
    private static IBNTTSPlayerListener listener;

    public static void setTTSPlayerListener(IBNTTSPlayerListener ttsListener) {
        listener = ttsListener;
    }
}
