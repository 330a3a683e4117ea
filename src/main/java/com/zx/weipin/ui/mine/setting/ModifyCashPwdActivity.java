/*
 * Screen for setting a cash-withdrawal password with an SMS verification code, acting as the
 * CashPwdView of a CashPwdPresenter. The activity only collects input and renders state: the
 * presenter calls back into the view methods to set user info, countdown text, button and resend
 * enabling, a received code and error focus. Text watchers turn a blank field red and, after each
 * edit, pass both trimmed values to the presenter for the finish button state. The presenter is
 * cast to CashPwdPresenter at every use, and onDestroy calls its onFailed and
 * unregisterSmsReceiver before the base class is torn down.
 */
package com.zx.weipin.ui.mine.setting;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.cashpwd.CashPwdPresenter;
import com.zx.weipin.cashpwd.CashPwdView;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.image.CircleTransformation;

/**
 * 设置提现密码
 */
public class ModifyCashPwdActivity extends BaseMvpActivity implements
        View.OnClickListener, CashPwdView {
    private static final String TAG = ModifyCashPwdActivity.class.getName();
    private ImageView avatarIV;
    private TextView nameText;
    private TextView phoneText;
    private EditText identifyEdit;
    private TextView identifyText;
    private EditText passwordEdit;
    private ImageView passwordToggle;
    /**
     * 密码可见状态
     */
    private boolean passwordVisible = false;
    private TextView loginButton;

    /**
     * 监听EditText
     */
    private void watchEditText(final EditText editText) {
        // One watcher is attached per field. onTextChanged validates only the field whose id
        // matches, while afterTextChanged always recomputes the button state from both fields.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (editText.getId()) {
                    case R.id.passwordET: {
                        checkInput(passwordEdit);
                    }
                    break;
                    case R.id.loginIdentifyET: {
                        checkInput(identifyEdit);
                    }
                    break;
                    default:
                        break;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }

            /**
             * 检查输入内容
             */
            private void checkInput(EditText editText) {
                // A non-blank value restores the normal look; a blank one turns text, hint and
                // background red.
                String loginPhoneNumber = editText.getText().toString();
                LogUtil.debug(TAG, "checkInput:" + editText.getId());
                if (!StringUtil.isBlank(loginPhoneNumber)) {
                    // 输入正确
                    showValid(editText);
                } else {
                    // 输入错误
                    showInvalid(editText);
                }
            }
        });
    }

    /**
     * Red text, hint and background mark a field as invalid, and showValid resets all three.
     */
    private void showInvalid(EditText editText) {
        editText.setTextColor(Color.RED);
        editText.setHintTextColor(Color.RED);
        editText.setBackgroundResource(R.drawable.bg_red_input);
    }

    private void showValid(EditText editText) {
        editText.setBackgroundResource(R.drawable.white_square_circle_btn);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);
    }

    private void initViews(String hint) {
        avatarIV = (ImageView) findViewById(R.id.iconIV);
        nameText = (TextView) findViewById(R.id.nameTV);
        phoneText = (TextView) findViewById(R.id.phoneNumTV);

        identifyEdit = (EditText) findViewById(R.id.loginIdentifyET);
        identifyText = (TextView) findViewById(R.id.loginIdentifyTV);

        passwordEdit = (EditText) findViewById(R.id.passwordET);
        // The password hint comes from onCreate, not from the layout.
        passwordEdit.setHint(hint);
        passwordToggle = (ImageView) findViewById(R.id.passwordControlTV);

        loginButton = (TextView) findViewById(R.id.loginBtn);

        identifyText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Both fields are watched, so every edit re-runs validation and the button update.
        watchEditText(passwordEdit);
        watchEditText(identifyEdit);

    }

    @Override
    public View focusPasswordError(View focus) {
        // When the caller passes no focus view, the password field is chosen and marked invalid; a
        // non-null focus view is returned unchanged.
        if (focus == null) {
            focus = passwordEdit;
            showInvalid(passwordEdit);
        }
        return focus;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setButtonTextColor(int textColor) {
        loginButton.setTextColor(textColor);
    }

    @Override
    public void bindSmsReceiver(SmsCodeReceiver smsCodeReceiver,
                                IntentFilter intentFilter) {
        // The receiver registered here is matched by the presenter's unregisterSmsReceiver call in
        // onDestroy.
        registerReceiver(smsCodeReceiver, intentFilter);

    }

    @Override
    public void setUserIcon(String url) {
        // The avatar loads only for a non-blank URL, cropped to a circle and fitted to the
        // ImageView. Otherwise the layout's own image stays.
        if (!StringUtil.isBlank(url)) {
            Picasso.with(ModifyCashPwdActivity.this).load(url)
                    .transform(new CircleTransformation()).fit().into(avatarIV);
        }
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        loginButton.setEnabled(isEnabled);
    }

    @Override
    protected ViewReference createPresenter() {

        return newPresenter();
    }

    @Override
    public void setUserName(String nickname) {
        nameText.setText(nickname);
    }

    @Override
    public void setResendEnabled(boolean isEnabled) {
        identifyText.setEnabled(isEnabled);
    }

    public void onInputChanged() {
        // Both values are trimmed, so a field holding only spaces counts as empty here; for
        // example "  " becomes "".
        String password = passwordEdit.getText().toString().trim();
        String identify = identifyEdit.getText().toString().trim();
        ((CashPwdPresenter) presenter).updateNextButton(
                password,identify);
    }

    @Override
    public void setUserPhone(String phoneNumber) {

        phoneText.setText(phoneNumber);
    }

    protected CashPwdPresenter newPresenter() {

        // Protected factory used by createPresenter, so a subclass can supply its own
        // CashPwdPresenter.
        return new CashPwdPresenter(this, ModifyCashPwdActivity.this);
    }

    @Override
    public void setCountdownText(String text) {

        identifyText.setText(text);
    }

    @Override
    public void setIdentifyCode(String code) {
        identifyEdit.setText(code);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the action runs.
        KeyboardUtil.hideKeyboard(v);
        switch (v.getId()) {
            case R.id.passwordControlTV: { // 密码状态改变
                LogUtil.debug(TAG, "passwordControlTV");
                // Each tap flips between the visible-password and masked input types with the
                // matching icon, and puts the cursor back at the end.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {

                    passwordToggle
                            .setImageResource(R.drawable.register_pwd2_02);

                    passwordEdit
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.length());
                } else {

                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle
                            .setImageResource(R.drawable.register_pwd2_01);
                    passwordEdit.setSelection(passwordEdit.length());

                }
            }
            break;

            // Tapping the code label asks the presenter to start its countdown.
            case R.id.loginIdentifyTV: { // 获取验证码
                ((CashPwdPresenter) presenter).startCountdown();
            }
            break;

            case R.id.loginBtn: { // 完成

                // The password is submitted untrimmed here, while the code is trimmed;
                // onInputChanged trims both.
                String password = passwordEdit.getText()
                        .toString();
                String identify = identifyEdit.getText()
                        .toString().trim();
                ((CashPwdPresenter) presenter).checkPassword(password,
                        identify);
            }
            break;
            case R.id.leftLL: { // 返回
                finish();
            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_cash_pwd);
        String title = getString(R.string.set_cash_pwd_title);
        String pwdHint = getString(R.string.cash_pwd_hint);
        ApplicationInfo.getInstance();
        setNavigation(0, this, title, "",
                null);

        // initViews must run before showUserInfo, since the presenter's callbacks write into the
        // views found there.
        initViews(pwdHint);

        ((CashPwdPresenter) presenter).showUserInfo();
    }

    /**
     * The presenter's cleanup runs before super.onDestroy, while the activity and its registered
     * receiver are still in place.
     */
    @Override
    protected void onDestroy() {
        ((CashPwdPresenter) presenter).onFailed();
        ((CashPwdPresenter) presenter).unregisterSmsReceiver();
        super.onDestroy();
    }
}
