/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): the guidance screen. It shows the map
 * view, reports the start of guidance, and leaves (page jump 1) on back. */
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class BNavigator {
    private static BNavigator instance;
    private IBNavigatorListener listener;

    public static synchronized BNavigator getInstance() {
        if (instance == null) {
            instance = new BNavigator();
        }
        return instance;
    }

    public static synchronized void destory() {
        instance = null;
    }

    /**
     * Extras are ignored here; the map view is only wrapped in a frame.
     */
    public View init(Activity activity, Bundle extras, View mapView) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(mapView);
        return root;
    }

    public void setListener(IBNavigatorListener listener) {
        this.listener = listener;
    }

    public void startNav() {
        if (listener != null) {
            listener.notifyStartNav();
        }
    }

    public void onBackPressed() {
        if (listener != null) {
            listener.onPageJump(1, null);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
