/*
 * Screen operations the withdrawal-password presenter drives: user details, submit button state,
 * countdown label, resend control, SMS autofill and password error focus.
 */
package com.zx.weipin.cashpwd;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

public interface CashPwdView {

    void setUserIcon(String path);

    void setButtonEnabled(boolean enabled);

    void setButtonTextColor(int color);

    void finishView();

    void setUserName(String name);

    void setCountdownText(String text);

    void setIdentifyCode(String code);

    void setUserPhone(String phone);

    void bindSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter intent);

    void setResendEnabled(boolean enabled);

    /**
     * A non-null return stops checkPassword from sending the request.
     */
    View focusPasswordError(View focusView);
}
