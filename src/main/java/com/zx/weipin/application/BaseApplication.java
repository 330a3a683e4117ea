/*
 * Saves the application context, the main thread's id and its Looper into static fields when the
 * process starts, then asks AssetsUtil to copy three database files out of assets. The static
 * getters hand these saved values to code that has no Context of its own.
 */
package com.zx.weipin.application;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.zx.weipin.network.AssetsUtil;

/**
 * 应用入口，保存全局的上下文、主线程id和主线程Looper，首次运行时释放assets中的数据库
 */
public class BaseApplication extends Application {

    private static Context context;
    private static long mainThreadId;
    private static Looper mainLooper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Process.myTid() is the kernel thread id, not Thread.getId(), so any comparison with
        // getMainThreadId() must also use Process.myTid().
        mainThreadId = Process.myTid();
        mainLooper = getMainLooper();
        AssetsUtil.copyAssetIfNeeded("SystemConfigData.db", true);
        AssetsUtil.copyAssetIfNeeded("SysStaticData.db", true);
        AssetsUtil.copyAssetIfNeeded("CityData.db", true);
    }

    /** 应用上下文 */
    public static Context getContext() {
        return context;
    }

    /** 主线程id */
    public static long getMainThreadId() {
        return mainThreadId;
    }

    /** 主线程Looper */
    public static Looper getMainThreadLooper() {
        return mainLooper;
    }
}
