/*
 * Drives the registration screen: it validates phone and password, enables the register button,
 * requests an SMS code and submits the registration through RegistRequester, which answers through
 * the RegistCallback methods. Asking for a code checks the phone first. It then starts a 60-second
 * RetryTimer, binds an SMS receiver once so incoming codes fill the code field, and sends the
 * request. A failed send cancels the timer and enables the send button straight away. A successful
 * registration shows a toast and finishes the view. Countdown and receiver handling match
 * CashPwdPresenter.
 */
package com.zx.weipin.mvp.regist;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.view.View;

import com.zx.weipin.R;
import com.zx.weipin.bean.request.RequestRegistBean;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.InputLengthUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

public class RegistPresenter extends ViewReference<RegistView> implements RegistCallback {

    private static final String TAG = RegistPresenter.class.getName();
    private final Activity activity;
    private final RegistRequester regRequester;
    private final long tickInterval = 1000L;
    private final long totalDuration = 60000L;
    private RetryTimer retryTimer;
    private SmsCodeReceiver smsReceiver;

    public RegistPresenter(Activity activity, RegistView view) {
        setView(view);
        this.activity = activity;
        regRequester = new RegistRequester(activity, this);
    }

    /**
     * Shows the toast only while no field has failed yet, so the user sees one message, for the
     * first bad field.
     */
    private void showError(View focusView, String phoneErrorStr) {
        if (focusView == null) {
            AppUtil.showToast(phoneErrorStr);
        }
    }

    /**
     * Checks the phone, then the second argument, in order. The first failure toasts. Each failure
     * passes the current focusView to the view and keeps what it returns. For example, phone "123"
     * with an empty code toasts the phone error once; the later check adds no toast if
     * validatePhoneError returned a view. Returns null only when both checks pass.
     */
    public View validateInputs(String phone, String code) {
        View focusView = null;
        if (!InputLengthUtil.isMobileLength(phone)) {
            if (focusView == null) {
                String phoneErrorStr = AppUtil.getString(R.string.regist_phone_number_error);
                showError(focusView, phoneErrorStr);
            }
            focusView = view.validatePhoneError(focusView);
        }

        // The code argument is checked with the password-length rule and checkPasswordError, so it
        // carries the password despite its name.
        if (!InputLengthUtil.isValidPasswordLength(code)) {
            if (focusView == null) {
                String pwdErrorStr = AppUtil.getString(R.string.error_password);
                showError(focusView, pwdErrorStr);
            }
            focusView = view.checkPasswordError(focusView);
        }
        return focusView;
    }

    public void submitRegist(RequestRegistBean bean) {
        regRequester.register(bean);
    }

    /**
     * A blank phone shows the empty-number toast, and a wrong length shows the format toast; both
     * mark the phone field. Only a valid phone starts the countdown and sends the request.
     */
    public void requestIdentifyCode(String phone) {
        LogUtil.debug(TAG, "checkPhoneAndGetIdentify");
        boolean mobileValid = !StringUtil.isBlank(phone);
        if (mobileValid) {
            boolean phoneValid = InputLengthUtil.isMobileLength(phone);
            if (phoneValid) {
                view.clearPhoneError();
                if (retryTimer == null) {
                    retryTimer = new RetryTimer(totalDuration, tickInterval);
                }
                // Same order as CashPwdPresenter: the timer disables resend first, and the
                // receiver is bound before the SMS can arrive.
                retryTimer.start();
                registerSmsReceiver();
                regRequester.sendIdentifyCode(phone);
            } else {
                AppUtil.showToastRes(R.string.regist_phone_number_error);
                view.showPhoneError();
            }
        } else {
            view.showPhoneError();
            AppUtil.showToastRes(R.string.empty_regist_phone_number);
        }
    }

    /**
     * All three fields must be non-blank and the box checked. For example, with checked false the
     * button stays disabled whatever the text.
     */
    public void updateRegistButton(String phone, String password, String verifyCode,
                                   boolean checked) {
        boolean hasText = !StringUtil.isBlank(password) && !StringUtil.isBlank(phone)
                && !StringUtil.isBlank(verifyCode) && checked;
        if (hasText) {
            view.setRegistButtonEnabled(true);
            view.setButtonTextColor(AppUtil.getColor(R.color.white));
        } else {
            view.setRegistButtonEnabled(false);
            view.setButtonTextColor(AppUtil.getColor(R.color.theme_text_white_off));
        }
    }

    /**
     * Intentionally empty: the requester shows the success toast and the countdown keeps running.
     */
    @Override
    public void onIdentifySuccess() {

    }

    @Override
    public void onRegistSuccess() {
        AppUtil.showToastRes(R.string.regist_success);
        if (view != null) {
            view.finishView();
        }
    }

    public void registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new SmsCodeReceiver();
            IntentFilter smsFilter = new IntentFilter();
            smsFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            // SMS_RECEIVED is an ordered broadcast, so maximum priority puts this receiver ahead
            // of lower-priority ones.
            smsFilter.setPriority(Integer.MAX_VALUE);
            smsReceiver.setListener(new SmsCodeReceiver.SmsCodeListener() {
                @Override
                public void onCodeReceived(String code) {
                    if (view != null) {
                        view.setIdentifyCode(code);
                    }
                }
            });
            // The view binds the receiver, but unregisterSmsReceiver goes through this activity,
            // so both must use the same context.
            view.bindSmsReceiver(smsReceiver, smsFilter);
        }
    }

    /**
     * smsReceiver is left set after unregistering, so registerSmsReceiver will not bind again on
     * this presenter.
     */
    public void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Stops the ticks, runs onFinish directly to restore the retry label and enable sending, and
     * drops the timer so the next request builds a new one.
     */
    @Override
    public void onIdentifyFailed() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer.onFinish();
            retryTimer = null;
        }
    }
    /**
     * Inner class so its callbacks can reach the presenter's view; it does nothing if that view is
     * null.
     */
    class RetryTimer extends CountDownTimer {

        public RetryTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.setCountdownText(AppUtil.getString(R.string.retry_identify));
                view.setSendButtonEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                // Integer division: 42 800 ms left shows "42" followed by the suffix string.
                view.setCountdownText((millisUntilFinished / 1000l) + AppUtil.getString(R.string.retry_identify1));
                view.setSendButtonEnabled(false);
            }
        }
    }

}
