/*
 * Looks up one string meta-data value declared on this app's own application entry in the
 * manifest, returning null when no meta-data exists, the key is absent or the package lookup
 * fails.
 */
package com.zx.weipin.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class MetaDataUtil {

    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
