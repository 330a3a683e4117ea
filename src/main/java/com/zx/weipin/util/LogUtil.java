/*
 * Writes verbose, debug and error log lines prefixed with the calling class, method and line
 * number, all gated by one shared flag.
 */
package com.zx.weipin.util;

import android.util.Log;

/**
 * 日志打印工具类
 * 
 */
public class LogUtil {
	
	/**
	 * Public static switch read by all three methods; setting it to false silences every call.
	 */
	public static boolean enabled = true;
	
    /**
     * verbose
     */
    public static void verbose(String tag, String msg) {
    	if(enabled){
	        StackTraceElement element = new Throwable().getStackTrace()[1];
	        String classMethod = element.getClassName() + "::";
	        classMethod += element.getMethodName();
	        Log.v(tag, classMethod + "@" + element.getLineNumber() + ">>>" + msg);
    	}
    }


    /**
     * debug
     */
    public static void debug(String tag, String msg) {
    	if(enabled){
	        StackTraceElement element = new Throwable().getStackTrace()[1];
	        String classMethod = element.getClassName() + "::";
	        classMethod += element.getMethodName();
	        Log.d(tag, classMethod + "@" + element.getLineNumber() + ">>>" + msg);
    	}
    }

    /**
     * error
     */
    public static void error(String tag, String msg) {
    	if(enabled){
	        StackTraceElement element = new Throwable().getStackTrace()[1];
	        String classMethod = element.getClassName() + "::";
	        classMethod += element.getMethodName();
	        Log.e(tag, classMethod + "@" + element.getLineNumber() + ">>>" + msg);
    	}
    }
}
