/*
 * A lazy singleton that clears files under the app's cache directory through FileUtil.
 */
package com.zx.weipin.helper;

import android.content.Context;

import com.zx.weipin.util.file.FileUtil;

import java.io.File;

/**
 * 本地数据工具
 */
public class AppHelper {

    private static AppHelper instance;
    private final Context context;

    private AppHelper(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given on the
        // first call isn't held by the static instance. Later calls ignore their argument.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    /**
     * 清除应用缓存目录
     */
    public void clearCache() {
        FileUtil.deleteFilesExcept(context.getCacheDir(), "");
    }
}
