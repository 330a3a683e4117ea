/*
 * One process-wide static flag, false at start, that other classes read and write.
 */
package com.zx.weipin.ui.base;

/**
 * 是否正在退出应用
 */
public class AppExitState {
    public static boolean exitApp = false;
}
