/* Stand-in for the Baidu push SDK's PushManager: push is a vendor service, so it only records whether it runs. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static boolean working;

    /**
     * Only sets working here; the Baidu SDK starts its push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }
}
