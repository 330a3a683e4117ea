/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the route plan observer. */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {
    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }

    public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
    }
}
