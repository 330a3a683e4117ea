/*
 * Operations RegisterPresenter drives on the form: focusing errored fields, enabling and labelling
 * the submit and send buttons, registering the SMS receiver and closing the screen.
 */
package com.zx.weipin.mvp.register;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

public interface RegisterView {
    View focusPhoneError(View view);
    View focusPasswordError(View view);
    void setSubmitEnabled(boolean enabled);
    void setSendEnabled(boolean enabled);
    void setButtonTextColor(int color);
    void registerSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter intentFilter);
    void clearPhoneError();
	void setSendButtonText(String msg);
	void finishView();
	void showPhoneError();
}
