package com.zx.weipin.application;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

/**
 * 应用入口，保存全局的上下文、主线程id和主线程Looper
 */
public class BaseApplication extends Application {

    private static Context context;
    private static long mainThreadId;
    private static Looper mainLooper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mainThreadId = Process.myTid();
        mainLooper = getMainLooper();
    }

    /** 应用上下文 */
    public static Context a() {
        return context;
    }

    /** 主线程id */
    public static long b() {
        return mainThreadId;
    }

    /** 主线程Looper */
    public static Looper c() {
        return mainLooper;
    }
}
