/*
 * Drives the withdrawal-password screen: it fills in user details, enables the submit button,
 * checks the password length, and hands the password and SMS code to CashPwdRequester, which
 * reports back through onVerified and onFailed. Asking for a code starts a 60-second RetryTimer
 * that relabels and disables the resend control on each tick. It then binds an SMS receiver once,
 * so incoming codes fill the code field, and sends the request. A failed send cancels the timer
 * and runs its finish step, so resend is enabled again at once. The view is set through setView,
 * and async callbacks check it for null before use.
 */
package com.zx.weipin.cashpwd;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.view.View;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.InputLengthUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

public class CashPwdPresenter extends ViewReference<CashPwdView> implements CashPwdCallback {

    private static final String TAG = CashPwdPresenter.class.getName();
    private final Activity activity;

    private final CashPwdRequester cashPwdRequester;
    /**
     * With totalDuration, this gives a 60 000 ms countdown in 1 000 ms ticks, so the label steps
     * down about once per second.
     */
    private final long tickInterval = 1000L;
    private final long totalDuration = 60000L;
    /**
     * Created lazily by startCountdown. onFailed sets it back to null, so the next countdown
     * builds a fresh timer.
     */
    private RetryTimer retryTimer;
    /**
     * Created and bound once. Non-null means registerSmsReceiver has already run for this
     * presenter.
     */
    private SmsCodeReceiver smsReceiver;

    public CashPwdPresenter(Activity activity, CashPwdView view) {
        setView(view);
        this.activity = activity;
        cashPwdRequester = new CashPwdRequester(activity, this);
    }

    /**
     * Prefers the picture value over the local file path. If both are blank, setUserIcon is not
     * called and the view keeps whatever icon it has.
     */
    private void loadUserIcon() {
        String loadPath = "";
        if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            loadPath = ApplicationInfo.getInstance().getUserPicture();
        } else if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            loadPath = ApplicationInfo.getInstance().getUserFilePath();
        }
        LogUtil.debug(TAG, "setPersonIcon path: " + loadPath);
        if (!StringUtil.isBlank(loadPath)) {
            view.setUserIcon(loadPath);
        }
    }

    /**
     * Enables the button only when both fields are non-blank. For example, pwd "123456" with an
     * empty identification gives a disabled button with the off text color.
     */
    public void updateNextButton(String pwd, String identification) {
        boolean hasText = !StringUtil.isBlank(pwd) && !StringUtil.isBlank(identification);
        if (hasText) {
            view.setButtonEnabled(true);
            view.setButtonTextColor(AppUtil.getColor(R.color.white));
        } else {
            view.setButtonEnabled(false);
            view.setButtonTextColor(AppUtil.getColor(R.color.theme_text_white_off));
        }
    }

    @Override
    public void onVerified() {
        if (view != null) {
            view.finishView();
        }
    }

    /**
     * focusView starts null, so an invalid length always shows the toast. The request is sent only
     * if focusView is still null afterwards, so it relies on focusPasswordError returning a
     * non-null view. The identification is not checked here; updateNextButton gates it.
     */
    public void checkPassword(String pwd, String identification) {
        View focusView = null;
        if (!InputLengthUtil.isValidPasswordLength(pwd)) {
            if (focusView == null) {
                AppUtil.showToastRes(R.string.error_password);
            }
            focusView = view.focusPasswordError(focusView);
        }
        if (focusView == null) {
            cashPwdRequester.setCashPassword(pwd, identification);
        }
    }

    public void showUserInfo() {
        ApplicationInfo info = ApplicationInfo.getInstance();
        view.setUserName(info.getUserName());
        view.setUserPhone(AppUtil.getUserPhoneMasked(false));
        loadUserIcon();
    }

    /**
     * Reuses an existing timer; CountDownTimer.start restarts it from the full duration. The timer
     * starts before the request so resend is disabled immediately. The receiver is registered
     * before sending so that an early SMS is not missed.
     */
    public void startCountdown() {
        if (retryTimer == null) {
            retryTimer = new RetryTimer(totalDuration, tickInterval);
        }
        retryTimer.start();
        registerSmsReceiver();
        cashPwdRequester.sendIdentifyCode();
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
            // Binding is left to the view, but unregisterSmsReceiver goes through this activity,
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
     * cancel stops further ticks. Calling onFinish directly restores the retry label and enables
     * resend at once, without waiting out the 60 seconds.
     */
    @Override
    public void onFailed() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer.onFinish();
            retryTimer = null;
        }
    }

    class RetryTimer extends CountDownTimer {

        public RetryTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.setCountdownText(AppUtil.getString(R.string.retry_identify));
                view.setResendEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                // Integer division drops the remainder: 59 500 ms shows "59" followed by the
                // suffix string.
                view.setCountdownText((millisUntilFinished / 1000l) + AppUtil.getString(R.string.retry_identify1));
                view.setResendEnabled(false);
            }
        }
    }
}
