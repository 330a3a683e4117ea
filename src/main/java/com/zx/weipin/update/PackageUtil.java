/*
 * Reads the installed app's version code and name from PackageManager and checks whether a package
 * with a given name and version code is installed. The version code is what AppUpdateManager
 * compares with the server's number.
 */
package com.zx.weipin.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 程序工具类
 */
public class PackageUtil {
    /**
     * 获得安卓程序的CODE<br>
     * 对应build.gradle中的versionCode<br>
     * 如果获取异常则返回-1
     */
    public static int getVersionCode(Context context) {
        // -1 remains when the lookup throws, which makes any non-negative server version look
        // newer in handleVersionInfo.
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName, int versionCode) {
        // Scans every installed package, including those returned for GET_UNINSTALLED_PACKAGES,
        // and stops at the first whose name and version code both match.
        List<PackageInfo> pinfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        boolean is = false;
        for (PackageInfo pinfo : pinfos) {
            String pn = pinfo.packageName;
            int vn = pinfo.versionCode;
            if (packageName.equals(pn) && versionCode == vn && packageManager.checkSignatures(packageName, pn) >= PackageManager.SIGNATURE_MATCH) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * 获得安卓程序的NAME<br>
     * 对应build.gradle中的versionName<br>
     * 如果获取异常则返回""
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
