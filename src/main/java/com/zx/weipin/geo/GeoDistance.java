/*
 * Computes the great-circle distance in metres between two latitude/longitude points given in
 * degrees, using the haversine formula on a sphere of radius 6378137 m, rounded to four decimals.
 */
package com.zx.weipin.geo;

import com.zx.weipin.util.LogUtil;

public class GeoDistance
{
    private static double toRadians(final double value) {
        return Math.PI * value / 180.0D;
    }

    public static double distance(final double latitude1, final double longitude1, final double latitude2, final double longitude2) {

        double R = 6378137.0D;//WGS84椭球模型
        double radLat1 = toRadians(latitude1);
        double radLat2 = toRadians(latitude2);
        double lat = radLat1 - radLat2;//纬度
        double lng = toRadians(longitude1) - toRadians(longitude2);//经度
        double r = 2D * Math.asin(Math.sqrt(Math.pow(Math.sin(lat / 2D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lng / 2D), 2.0D)));
        r = r * R;
        // Points one degree of latitude apart on the same meridian give π/180 × 6378137 ≈
        // 111319.4908 m.
        r = Math.round(r * 10000D) / 10000.0D;
        LogUtil.debug("Get2PointDistance", "DistanceOfTwoPoints s:" + r);
        return r;
    }

}
