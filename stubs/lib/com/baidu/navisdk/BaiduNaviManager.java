/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): creates the map view. */
package com.baidu.navisdk;

import android.content.Context;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives an empty view, not the Baidu navigation map.
     */
    public MapGLSurfaceView createNMapView(Context context) {
        return new MapGLSurfaceView(context);
    }

    public void destroyNMapView() {
    }

    public void dismissWaitProgressDialog() {
    }
}
