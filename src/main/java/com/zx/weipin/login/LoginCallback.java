/*
 * Lets LoginApi stop the resend countdown and report a finished login.
 */
package com.zx.weipin.login;

/**
 * 登录回调
 */
public interface LoginCallback {
    void cancelCountdown();

    void onLoginSuccess();
}
