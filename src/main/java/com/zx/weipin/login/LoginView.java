/*
 * The screen LoginPresenter drives: error focus and flags, button state and colour, countdown
 * text, SMS code fill, receiver registration and the post-login step.
 */
package com.zx.weipin.login;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

/**
 * 视图
 */
public interface LoginView {
    void onLoginSuccess();

    View focusPhoneError(View result);

    View focusPasswordError(View result);

    void registerSmsReceiver(SmsCodeReceiver receiver, IntentFilter filter);

    void clearPhoneError();

    void setSendEnabled(boolean enabled);

    void setLoginEnabled(boolean enabled);

    void setButtonColor(int color);

    void setCountdownText(String text);

    void setIdentifyCode(String code);

    void showPhoneError();
}
