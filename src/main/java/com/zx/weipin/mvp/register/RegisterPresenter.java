/*
 * Presenter for a password-reset form that validates phone and password and toggles the submit
 * button. It sends the verification-code and new-password requests through a ResetPasswordModel,
 * which reports back via RegisterCallback. Requesting a code starts a 60-second countdown that
 * disables the send button and relabels it each second. It also registers an SMS receiver whose
 * received code is written into that button text. The countdown timer is reused across requests
 * until cancelCountdown drops it, and callbacks that fire later check view for null because
 * detachView may have cleared it.
 */
package com.zx.weipin.mvp.register;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;

import com.zx.weipin.R;
import com.zx.weipin.bean.request.RequestRegistBean;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.InputLengthUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

public class RegisterPresenter extends ViewReference<RegisterView> implements
        RegisterCallback {
    private static final String TAG = RegisterPresenter.class.getName();
    private final ResetPasswordModel model;
    private SmsCodeReceiver smsReceiver;
    private SmsCountdown countDownTimer;
    private final Activity activity;

    /**
     * One tick per second for 60 seconds, so the send button counts down from about 60.
     */
    private final long tickInterval = 1000L;
    private final long countdownMillis = 60000L;

    public RegisterPresenter(Activity activity, RegisterView view) {
    	setView(view);
        this.activity = activity;
        this.model = new ResetPasswordModel(activity, this);
    }

    /**
     * Toasts only when given null; a non-null view makes this a no-op.
     */
    private void showError(View view, String message) {
        if (view == null) {
        	AppUtil.showToast(message);
        }
    }

    /**
     * Returns the view to focus, or null if both inputs pass. Only the first failing check toasts:
     * a bad phone and bad password show just the phone error. The password check receives the
     * phone's focus view and returns the final one.
     */
    public View validateInput(String phone, String password) {
        View focusView = null;

        if (!InputLengthUtil.isMobileLength(phone)) {
            if (focusView == null) {
                String message = AppUtil.getString(R.string.regist_phone_number_error);
                showError(null, message);
            }
            focusView = view.focusPhoneError(null);
        }

        if (!InputLengthUtil.isValidPasswordLength(password)) {
            if (focusView == null) {
                String message = AppUtil.getString(R.string.error_password);
                showError(focusView, message);
            }
            focusView = view.focusPasswordError(focusView);
        }

        return focusView;
    }

    public void submitNewPassword(RequestRegistBean bean) {
        model.modifyPassword(bean);
    }

    public void checkPhoneAndSendIdentify(String phone){
    	LogUtil.debug(TAG, "checkPhoneAndGetIdentify");
    	if(!StringUtil.isBlank(phone)){
	        if (!InputLengthUtil.isMobileLength(phone)) {
	        	AppUtil.showToastRes(R.string.regist_phone_number_error);
	        	view.showPhoneError();
	        }else{
	        	view.clearPhoneError();
	            // Built once and reused, and each start() restarts the full 60 seconds.
	            if(countDownTimer == null){
	            	countDownTimer = new SmsCountdown(countdownMillis, tickInterval);
	            }
	            countDownTimer.start();
	            // After the first call this does nothing, because smsReceiver is never reset.
	            registerSmsReceiver();
	            // The phone number is sent as billId in the verification-code request.
	            model.sendVerifyCode(phone);
	        }
    	}else{
    		view.showPhoneError();
    		AppUtil.showToastRes(R.string.empty_regist_phone_number);
    	}
    }
    
    public void updateSubmitButton(String phone, String password, String identify){
    	// Submit is enabled only when phone, password and code are all non-blank.
    	if(StringUtil.isBlank(phone) || StringUtil.isBlank(password) || StringUtil.isBlank(identify)){
			view.setSubmitEnabled(false);
			view.setButtonTextColor(AppUtil.getColor(R.color.theme_text_white_off));
    	}else{
    		view.setSubmitEnabled(true);
    		view.setButtonTextColor(AppUtil.getColor(R.color.white));
    	}
        
    }

    @Override
    public void cancelCountdown() {
        if(countDownTimer != null){
          // cancel() doesn't run onFinish, so it is called by hand to restore the retry text and
          // enable sending. Nulling the timer makes the next request build a new one.
          countDownTimer.cancel();
          countDownTimer.onFinish();
          countDownTimer = null;
        }
    }
    
    public void registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new SmsCodeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Maximum priority so this receiver gets the SMS broadcast before lower-priority
            // receivers.
            intentFilter.setPriority(Integer.MAX_VALUE);
            smsReceiver.setListener(new SmsCodeReceiver.SmsCodeListener() {
                @Override
                public void onCodeReceived(String codeStr) {
                	if(view != null){
                		view.setSendButtonText(codeStr);
                	}
                }
            });
            view.registerSmsReceiver(smsReceiver, intentFilter);
        }
    }

    public void unregisterSmsReceiver() {
    	if(smsReceiver != null){
    		 // Does nothing if a code was never requested.
    		 activity.unregisterReceiver(smsReceiver);
    	}
    }

    @Override
    public void onPasswordModified() {
        AppUtil.showToastRes(R.string.modify_password_success);
        if(view != null){
        	view.finishView();
        }
    }

    @Override
    public void onIdentifySuccess() {

    }

    /*section: count down */
    class SmsCountdown extends CountDownTimer {
        public SmsCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        	if(view != null){
        		view.setSendButtonText(AppUtil.getString(R.string.retry_identify));
        		view.setSendEnabled(true);
        	}
        }

        @Override
        public void onTick(final long millisUntilFinished) {
        	if(view != null){
        		// Example: 42500 ms left shows 42 followed by the retry_identify1 text.
        		String message = (millisUntilFinished / 1000) + AppUtil.getString(R.string.retry_identify1);
        		view.setSendButtonText(message);
        		view.setSendEnabled(false);
            }
        }
    }
}
