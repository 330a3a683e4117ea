package com.zx.weipin.mvp.register;

import android.content.IntentFilter;
import android.view.View;

import com.zx.weipin.sms.SmsCodeReceiver;

public interface RegisterView {
    View getSubmitButton(View view);
    View getSendButton(View view);
    void setSubmitEnabled(boolean enabled);
    void setSendEnabled(boolean enabled);
    void setCountdownColor(int color);
    void registerSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter intentFilter);
    void hideProgress();
	void showMessage(String msg);
	void finishView();
	void onSelectionChanged();
}
