package com.zx.weipin.login;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

/**
 * 视图
 */
public interface LoginView {
    void onSelectionChanged();

    /**
     * Receives the view already focused, or null; returns the view that should keep focus.
     */
    View focusPhoneError(View result);

    View focusPasswordError(View result);

    void registerSmsReceiver(SmsCodeReceiver receiver, IntentFilter filter);

    void startCountdown();

    void setResendEnabled(boolean enabled);

    void setSendEnabled(boolean enabled);

    void setButtonColor(int color);

    void setCountdownText(String text);

    void setIdentifyCode(String code);

    void resetSendState();
}
