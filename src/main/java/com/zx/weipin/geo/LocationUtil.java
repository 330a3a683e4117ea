/*
 * Reports from the system LocationManager whether location providers are switched on.
 */
package com.zx.weipin.geo;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位工具类 通过GPS网络判断定位是否打开
 */
public class LocationUtil {
    /**
     * 判断GPS和网络定位是否打开
     */
    public static final boolean isLocationEnabled(Context context) {
        // True when either the GPS or the network provider is enabled, so a network-only setting
        // still counts as on; isGpsEnabled checks GPS alone.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 判断GPS定位是否打开
     */
    public static final boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
