/*
 * A started service that, on each start command, runs two steps on a new background thread. First
 * it fetches the full code dictionary from the server and replaces the local copy through
 * CodeDataManager. Then it reverse-geocodes the last known device location into the public static
 * province, city and district fields. The thread stops the service with its own startId once both
 * steps finish. The static fields keep their previous values, initially null, whenever permission,
 * location or geocoding is unavailable.
 */
package com.zx.weipin.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.StaticBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 系统静态数据服务：同步服务器的数据字典到本地，并定位当前所在的省、市、区县
 */
public class SysStaticDataService extends Service {
    public static String province;
    public static String city;
    public static String district;

    /**
     * 进入应用或发现新版本时启动服务
     */
    public static class Starter extends BroadcastReceiver {
        /**
         * Starts the service for any broadcast it receives; the intent's action is not checked.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startService(new Intent(context, SysStaticDataService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The network and geocoder calls block, so they run off the main thread, where
        // onStartCommand is called.
        new Thread() {
            public void run() {
                syncStaticData();
                locate();
                // stopSelf(startId) stops the service only if no newer start has arrived, so
                // overlapping starts each let their own thread finish first.
                stopSelf(startId);
            }
        }.start();
        // If the process is killed, the system won't recreate the service to redo the sync.
        return START_NOT_STICKY;
    }

    /**
     * 请求全部数据字典（100066），替换本地的字典数据
     */
    void syncStaticData() {
        Map<String, Object> content = new HashMap<String, Object>();
        // An empty codeType array is sent as the request content.
        content.put("codeType", new String[0]);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("inCode", "100066");
        params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
        params.put("content", content);
        StaticBean response = HttpManager.request(this, params, StaticBean.class, false);
        // Local data is touched only on status 200 with a content body, so a failed or null reply
        // keeps the old dictionary.
        if (response != null && response.getStatus() == 200 && response.getContent() != null) {
            CodeDataManager codeData = CodeDataManager.getInstance(this);
            // Existing rows are deleted before both item lists are inserted, so the table holds
            // the latest reply rather than a merge.
            codeData.deleteAll();
            codeData.insertStaticData(response.getContent().getItems(), response.getContent().getItems2());
        }
    }

    /**
     * 取最近一次定位，转换成省、市、区县
     */
    void locate() {
        // Without fine location permission, the method returns and the static fields stay as they
        // were.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A cached GPS fix is preferred; the network provider is the fallback when GPS has none.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        try {
            // Locale.CHINA asks for names in Chinese; only the first result is used.
            List<Address> addresses = new Geocoder(this, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                province = address.getAdminArea();
                city = address.getLocality();
                district = address.getSubLocality();
            }
        } catch (Exception e) {
            LogUtil.debug("SysStaticDataService", "geocode failed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
