/*
 * Screen operations the registration presenter drives: button state, phone and password errors,
 * countdown label, send control, SMS autofill and closing the screen.
 */
package com.zx.weipin.mvp.regist;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

public interface RegistView {

    void setRegistButtonEnabled(boolean enabled);

    void setButtonTextColor(int color);

    void showPhoneError();

    /**
     * Receives the current focus view and returns the one to focus afterwards.
     */
    View validatePhoneError(View focusView);

    View checkPasswordError(View focusView);

    void finishView();

    void clearPhoneError();

    void setSendButtonEnabled(boolean enabled);

    void setCountdownText(String text);

    void setIdentifyCode(String code);

    void bindSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter smsFilter);
}
