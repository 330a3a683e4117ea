/*
 * Stand-in for the Baidu map SDK's PoiSearch. A nearby search hands the keyword to the platform's
 * android.location.Geocoder, limited to a box of the option's radius around its centre, and
 * reports the places on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.zx.weipin.util.AppUtil;

import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        new Thread() {
            public void run() {
                final PoiResult result = new PoiResult();
                result.pageNum = option.pageNum;
                try {
                    // A radius of 1000 gives a span of about 0.009 degrees on each side of the
                    // centre, so the search area is a square in degrees, not the circle in metres
                    // that the SDK searches. Up to 10 places come back, and the page number is
                    // only echoed, so every page holds the same places.
                    double span = option.radius / 111000.0;
                    List<Address> found = new Geocoder(AppUtil.getAppContext(), Locale.CHINA)
                            .getFromLocationName(option.keyword, 10,
                                    option.location.latitude - span, option.location.longitude - span,
                                    option.location.latitude + span, option.location.longitude + span);
                    if (found != null) {
                        for (Address address : found) {
                            PoiInfo info = new PoiInfo();
                            info.name = address.getFeatureName();
                            info.address = address.getAddressLine(0);
                            info.city = address.getLocality();
                            info.phoneNum = address.getPhone();
                            info.location = new LatLng(address.getLatitude(), address.getLongitude());
                            result.pois.add(info);
                        }
                    }
                    if (!result.pois.isEmpty()) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiResult(result);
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
