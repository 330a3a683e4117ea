/*
 * Validates login-screen input, runs the 60-second resend countdown and the SMS auto-fill
 * receiver, and passes valid requests to LoginApi, which calls back into this presenter. Asking
 * for a code starts the timer and registers the receiver before the request goes out;
 * cancelCountdown ends the timer early if sending fails. After a login succeeds, it starts push,
 * syncs system config and tells the view. The timer, SMS and login-success callbacks check the
 * view held by ViewReference for null before using it.
 */
package com.zx.weipin.login;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.zx.weipin.R;
import com.zx.weipin.baidupush.MetaDataUtil;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.InputLengthUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.network.SystemConfigSync;

/**
 * 业务逻辑
 */
public class LoginPresenter extends ViewReference<LoginView> implements LoginCallback {
    private static final String TAG = LoginPresenter.class.getName();

    private final Activity activity;
    /**
     * One-second ticks over a 60-second countdown, both passed to ResendTimer.
     */
    private final long tickInterval = 1000;
    private final long countdownMillis = 60 * 1000;
    private final LoginApi api;
    /**
     * Created on the first code request and reused after that; cancelCountdown sets it to null, so
     * the next request builds a new one.
     */
    private ResendTimer countdownTimer;
    /**
     * Created once; later calls to registerSmsReceiver see it is set and do nothing.
     */
    private SmsCodeReceiver smsReceiver;

    public LoginPresenter(Activity context, LoginView view) {
        setView(view);
        this.activity = context;
        api = new LoginApi(context, this);
    }

    /**
     * A blank phone, or one that fails the mobile-length check, is flagged on the view. Only a
     * valid phone starts the countdown, registers the receiver and sends the request.
     */
    public void checkPhoneAndGetIdentify(String recipient) {
        LogUtil.debug(TAG, "checkPhoneAndGetIdentify");
        if (!StringUtil.isBlank(recipient)) {
            if (!InputLengthUtil.isMobileLength(recipient)) {
                AppUtil.showToastRes(R.string.regist_phone_number_error);
                view.showPhoneError();
            } else {
                view.clearPhoneError();

                if (countdownTimer == null) {
                    countdownTimer = new ResendTimer(countdownMillis, tickInterval);
                }
                countdownTimer.start();

                registerSmsReceiver();

                api.sendIdentifyCode(recipient);
            }
        } else {
            view.showPhoneError();
            AppUtil.showToastRes(R.string.empty_regist_phone_number);
        }
    }

    /**
     * Only the first failing check shows a toast. Every failing field is passed the view returned
     * so far, so the view can choose what to focus. The request goes out only if no check has set
     * result.
     */
    public void loginWithPassword(String recipient, String passwd) {
        View result = null;

        if (!InputLengthUtil.isMobileLength(recipient)) {
            if (null == result) {
                AppUtil.showToastRes(R.string.regist_phone_number_error);
            }
            result = view.focusPhoneError(result);
        }

        //判断密码
        if (!InputLengthUtil.isValidPasswordLength(passwd)) {
            if (null == result) {
                AppUtil.showToastRes(R.string.error_password);
            }
            result = view.focusPasswordError(result);
        }

        if (result == null) {
            api.loginWithPassword(recipient, passwd);
        }
    }

    @Override
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the retry text and re-enable the send button.
            countdownTimer.onFinish();
            countdownTimer = null;
        }
    }

    /**
     * Only the phone length is checked; the code itself is not validated here.
     */
    public void loginWithVerifyCode(String recipient, String password) {
        View result = null;

        if (!InputLengthUtil.isMobileLength(recipient)) {
            if (null == result) {
                AppUtil.showToastRes(R.string.regist_phone_number_error);
            }
            result = view.focusPhoneError(result);
        }

        if (result == null) {
            api.loginWithVerifyCode(recipient, password);
        }
    }

    public void registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new SmsCodeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Highest priority, so this receiver comes first among ordered SMS_RECEIVED receivers.
            intentFilter.setPriority(Integer.MAX_VALUE);
            smsReceiver.setListener(new SmsCodeReceiver.SmsCodeListener() {
                @Override
                public void onCodeReceived(String message) {
                    if (view != null) {
                        view.setIdentifyCode(message);
                    }
                }
            });
            // The view does the actual registration, and unregisterSmsReceiver reverses it through
            // the activity.
            view.registerSmsReceiver(smsReceiver, intentFilter);
        }
    }

    /**
     * The button is enabled only when both fields are non-blank and the password passes
     * isValidPasswordLength. Otherwise it is disabled and greyed with theme_text_white_off.
     */
    public void updateLoginButton(String phone, String passwd) {
        if (StringUtil.isBlank(phone) || StringUtil.isBlank(passwd))//手机号或密码为空
        {
            view.setLoginEnabled(false);
            view.setButtonColor(AppUtil.getColor(R.color.theme_text_white_off));
        } else if (!InputLengthUtil.isValidPasswordLength(passwd))//密码长度不符合
        {
            view.setLoginEnabled(false);
            view.setButtonColor(AppUtil.getColor(R.color.theme_text_white_off));

        } else {
            view.setLoginEnabled(true);
            view.setButtonColor(AppUtil.getColor(R.color.white));//白色
        }
    }

    public void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Code login needs only a non-blank phone and a non-blank code.
     */
    public void updateVerifyLoginButton(String phone, String identify) {
        if (!StringUtil.isBlank(phone) && !StringUtil.isBlank(identify)) {
            view.setLoginEnabled(true);
            view.setButtonColor(AppUtil.getColor(R.color.white));
        } else {
            view.setLoginEnabled(false);
            view.setButtonColor(AppUtil.getColor(R.color.theme_text_white_off));
        }
    }

    @Override
    public void onLoginSuccess() {
        // Push starts with the api_key meta-data value read from the activity.
        PushManager.startWork(activity,
                0,
                MetaDataUtil.getMetaData(activity, "api_key"));
        SystemConfigSync.syncSystemConfig();
        AppUtil.showToastRes(R.string.login_success);

        // An extra test_platform toast appears when the configured host contains this address.
        if (ServerConfig.host.contains("203.0.113.10")) {
            AppUtil.showToastRes(R.string.test_platform);
        }

        if (view != null) {
            view.onLoginSuccess();
        }
    }

    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the timer expires naturally, and also from cancelCountdown.
            if (view != null) {
                view.setCountdownText(AppUtil.getString(R.string.retry_identify));
                view.setSendEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                // Whole seconds left, truncated: 59400 ms shows as 59 followed by the
                // retry_identify1 string. The send button stays disabled while the timer ticks.
                view.setCountdownText((millisUntilFinished / 1000) + AppUtil.getString(R.string.retry_identify1));
                view.setSendEnabled(false);
            }
        }
    }
}
