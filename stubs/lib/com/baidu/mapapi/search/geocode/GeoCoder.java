/*
 * Stand-in for the Baidu map SDK's GeoCoder. It hands the geocoding to the platform's
 * android.location.Geocoder on a worker thread and reports the result on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.zx.weipin.util.AppUtil;

import java.util.List;
import java.util.Locale;

/**
 * Only the option's address is looked up, at most one match, through the platform geocoder; the
 * city is ignored, whereas the Baidu SDK uses it to scope the search.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        new Thread() {
            public void run() {
                final GeoCodeResult result = new GeoCodeResult();
                try {
                    List<Address> found = new Geocoder(AppUtil.getAppContext(), Locale.CHINA)
                            .getFromLocationName(option.address, 1);
                    if (found != null && !found.isEmpty()) {
                        Address address = found.get(0);
                        result.location = new LatLng(address.getLatitude(), address.getLongitude());
                        result.address = option.address;
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onGetGeoCodeResult(result);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
