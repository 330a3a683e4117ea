/*
 * Registration screen that collects a phone number, a password and an SMS code, lets the user pick
 * one of two roles, and hands the work to a RegistPresenter. Text watchers on the three inputs
 * turn blank fields red and ask the presenter to recompute whether the register button is usable.
 * The presenter answers through the RegistView callbacks here, which set button states, the
 * send-button text, an auto-filled code and error styling. A register click asks the presenter to
 * validate phone and password, fills the reused request bean and submits it. The presenter's SMS
 * receiver is registered in onStart and released in onDestroy.
 */
package com.zx.weipin.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.request.RequestRegistBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.db.ConfigStore;
import com.zx.weipin.mvp.regist.RegistPresenter;
import com.zx.weipin.mvp.regist.RegistView;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.ui.webview.WebViewDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.StringUtil;

/**
 * 注册页面
 * 
 */
public class RegistActivity extends BaseMvpActivity implements View.OnClickListener, RegistView {

    /**
     * 顾客注册
     */
    private TextView courierTab;

    /**
     * 快递公司注册
     */
    private TextView dispatcherTab;
    /**
     * Set by the two role tabs; decides which tab is highlighted and which courier type code goes
     * into the request.
     */
    private boolean isCourier = true; // 注册角色是否是顾客
    /**
     * 手机号
     */
    private EditText phoneInput;

    /**
     * 密码
     */
    private EditText passwordInput;

    /**
     * 密码是否明文状态
     */
    private boolean passwordVisible = false;

    /**
     * 切换密码是否明文
     */
    private ImageView passwordToggle;

    /**
     * 验证码
     */
    private EditText identifyInput;

    /**
     * 发送验证码
     */
    private TextView sendCodeButton;

    /**
     * 用户协议
     */
    private CheckBox protocolCheck;

    /**
     * 注册按钮
     */
    private TextView registerButton;

    /**
     * 使用的请求bean类
     */
    private RequestRegistBean registRequest;

    private void init() {
        setNavigation(0, this, getString(R.string.regist), "", null);
        // One bean is made per screen and reused; each register attempt overwrites its fields.
        registRequest = new RequestRegistBean();
        initViews();
    }

    /**
     * A null argument means no earlier field has failed, so the password field becomes the error
     * view and is styled red; a non-null view is returned unchanged, so the first error found is
     * kept.
     */
    @Override
    public View checkPasswordError(View view) {
        if (null == view) {
            view = passwordInput;
            showInvalidInput(passwordInput);
        }
        return view;
    }

    /**
     * Same rule as checkPasswordError, applied to the phone field.
     */
    @Override
    public View validatePhoneError(View view) {
        if (null == view) {
            view = phoneInput;
            showInvalidInput(phoneInput);
        }
        return view;
    }

    /**
     * 增加 输入框输入监听
     * 
     * @param inputView
     */
    private void watchInput(final EditText inputView) {
        // Each watched field gets its own watcher; the field's id decides which input is restyled.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the three known input ids are restyled; any other id falls through to
                // default and is left alone.
                int resId = inputView.getId();
                switch (resId) {
                case R.id.registPhoneNumberET:
                    applyInputStyle(phoneInput);
                    break;
                case R.id.registIdentifyET:
                    applyInputStyle(identifyInput);
                    break;
                case R.id.passwordET:
                    applyInputStyle(passwordInput);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the register button follows the current contents of
                // all three fields and the checkbox.
                refreshRegisterButton();
                inputView.getId();
            }

            // Text that StringUtil.isBlank reports as blank turns the field red; anything else
            // restores the normal style.
            private void applyInputStyle(EditText input) {
                if (StringUtil.isBlank(input.getText().toString())) {
                    showInvalidInput(input);
                } else {
                    showValidInput(input);
                }
            }
        });
    }

    /**
     * 输入框内容不合法时，显示内容变成红色
     * 
     * @param inputView
     */
    private void showInvalidInput(EditText inputView) {
        // Text, hint and background all change, so an empty field that shows only its hint is
        // still marked.
        inputView.setTextColor(Color.RED);
        inputView.setHintTextColor(Color.RED);
        inputView.setBackgroundResource(R.drawable.bg_red_input);
    }

    /**
     * 输入框内容合法时，显示内容正常
     * 
     * @param inputView
     */
    private void showValidInput(EditText inputView) {
        inputView.setBackgroundResource(R.drawable.white_square_circle_btn);
        inputView.setTextColor(Color.BLACK);
        inputView.setHintTextColor(Color.GRAY);
    }

    private void initViews() {
        courierTab = (TextView) findViewById(R.id.courierTV);
        dispatcherTab = (TextView) findViewById(R.id.dispatcherTV);
        // Called right after the tabs are found, so the default role (isCourier = true) is
        // highlighted on first display.
        updateRoleTabs();
        phoneInput = (EditText) findViewById(R.id.registPhoneNumberET);
        passwordInput = (EditText) findViewById(R.id.passwordET);
        passwordToggle = (ImageView) findViewById(R.id.passwordControlTV);
        identifyInput = (EditText) findViewById(R.id.registIdentifyET);
        // Only these three inputs get watchers; the send-code button, checkbox and links are
        // handled in onClick.
        watchInput(passwordInput);
        watchInput(phoneInput);
        watchInput(identifyInput);
        sendCodeButton = (TextView) findViewById(R.id.registIdentifyTV);
        protocolCheck = (CheckBox) findViewById(R.id.registProtocolCB);
        TextView protocolView = (TextView) findViewById(R.id.registProtocolTV);
        TextView loginView = (TextView) findViewById(R.id.loginTV);
        registerButton = (TextView) findViewById(R.id.registTV);

        courierTab.setOnClickListener(this);
        dispatcherTab.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * 切换身份tab标识状态
     */
    private void updateRoleTabs() {
        // The selected tab gets the emphasis colour and the underline drawable; the other tab gets
        // the plain text colour on a transparent background.
        if (isCourier) {
            courierTab.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
            courierTab.setBackgroundResource(R.drawable.bottom_line_shap);
            dispatcherTab.setTextColor(AppUtil.getColor(R.color.theme_text_color));
            dispatcherTab.setBackgroundResource(R.color.transparent);
        } else {
            courierTab.setTextColor(AppUtil.getColor(R.color.theme_text_color));
            courierTab.setBackgroundResource(R.color.transparent);
            dispatcherTab.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
            dispatcherTab.setBackgroundResource(R.drawable.bottom_line_shap);
        }
        // Padding is set again after setBackgroundResource, because a new background drawable can
        // replace the view's padding with its own.
        courierTab.setPadding(AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip));
        dispatcherTab.setPadding(AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip),
                AppUtil.getDimensionPixelSize(R.dimen.dimen_750_10_dip));
    }

    @Override
    public void bindSmsReceiver(SmsCodeReceiver codeReceiver, IntentFilter codeFilter) {
        // The presenter owns the receiver and its filter; this activity is the context they are
        // registered on.
        registerReceiver(codeReceiver, codeFilter);
    }

    @Override
    public void setButtonTextColor(int colorResId) {
        registerButton.setTextColor(colorResId);
    }

    @Override
    public void clearPhoneError() {
        showValidInput(phoneInput);
    }

    @Override
    public void setCountdownText(String text) {
        sendCodeButton.setText(text);
    }

    @Override
    public void setIdentifyCode(String code) {
        identifyInput.setText(code);
    }

    @Override
    public void setSendButtonEnabled(boolean enable) {
        sendCodeButton.setEnabled(enable);
    }

    @Override
    public void setRegistButtonEnabled(boolean enable) {
        registerButton.setEnabled(enable);
    }

    @Override
    public void finishView() {
        // Replaces this screen with the login screen instead of stacking on top of it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showPhoneError() {
        showInvalidInput(phoneInput);
    }

    /**
     * 更新注册按钮状态
     */
    public void refreshRegisterButton() {
        // The inputs are trimmed, so a field holding only spaces reaches the presenter as empty.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String verifyCode = identifyInput.getText().toString().trim();
        boolean isChecked = protocolCheck.isChecked();
        // The base class's presenter is cast here, so it must be the RegistPresenter made in
        // newPresenter.
        RegistPresenter myPresenter = (RegistPresenter) presenter;
        myPresenter.updateRegistButton(phone, password, verifyCode, isChecked);
    }

    @Override
    public void onClick(View view) {
        RegistPresenter myPresenter = (RegistPresenter) presenter;
        switch (view.getId()) {
        case R.id.leftLL:
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            KeyboardUtil.hideKeyboard(view);
            finish();
            break;
        case R.id.courierTV:
            isCourier = true;
            updateRoleTabs();
            break;
        case R.id.dispatcherTV:
            isCourier = false;
            updateRoleTabs();
            break;
        case R.id.passwordControlTV:
            // Each tap flips between plain and masked text and swaps the toggle icon to match.
            passwordVisible = passwordVisible ? false : true;
            if (passwordVisible) {
                passwordToggle.setImageResource(R.drawable.register_pwd2_02);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // After the input type changes, the cursor is put back at the end of the text so
                // typing goes on where it left off.
                passwordInput.setSelection(passwordInput.length());
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.register_pwd2_01);
                passwordInput.setSelection(passwordInput.length());
            }
            break;
        case R.id.registIdentifyTV:
            final String phone = phoneInput.getText().toString();
            // Only the phone text is needed to request a code; the presenter handles it from here.
            myPresenter.requestIdentifyCode(phone);
            break;
        case R.id.registTV:
            KeyboardUtil.hideKeyboard(view);
            String phone2 = phoneInput.getText().toString().trim();
            String password2 = passwordInput.getText().toString().trim();
            String verifyCode2 = identifyInput.getText().toString().trim();
            // validateInputs returns the failing field or null, and only null leads to a submit;
            // the verify code is not checked on this path.
            View errorView = myPresenter.validateInputs(phone2, password2);
            if (null == errorView) {
                registRequest.setBillId(phone2);
                registRequest.setLoginPwd(password2);
                registRequest.setVerifyCode(verifyCode2);
                // The role maps to one of two fixed type codes: the courier tab gives "11", the
                // other tab "12".
                if (isCourier) {
                    registRequest.setCourierType("11");
                } else {
                    registRequest.setCourierType("12");
                }
                myPresenter.submitRegist(registRequest);
            }
            break;
        case R.id.loginTV:
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            break;
        case R.id.registProtocolCB: {
            // Ticking or unticking the agreement re-evaluates whether the register button is
            // usable.
            refreshRegisterButton();
        }
            break;
        case R.id.registProtocolTV: {
            // The CUSTOMER_PROTOCOL config value is used when it is not blank. Otherwise the
            // page on the configured server is used.
            String url = ConfigStore.getInstance(this).getValueByName("CUSTOMER_PROTOCOL");
            if (StringUtil.isBlank(url)) {
                String ip = ServerConfig.host;
                url = "http://" + ip + "/wp/h5/agreement.html";
            }
            Intent intent = new Intent(this, WebViewDetailActivity.class);
            intent.putExtra("title", AppUtil.getString(R.string.protocol_title));
            intent.putExtra("url", url);
            startActivity(intent);
        }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RegistPresenter myPresenter = (RegistPresenter) presenter;
        // Runs on every start, so the receiver is registered each time the screen becomes visible.
        myPresenter.registerSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        RegistPresenter myPresenter = (RegistPresenter) presenter;
        // onIdentifyFailed is called before the receiver is unregistered, while the view still
        // exists.
        myPresenter.onIdentifyFailed();
        myPresenter.unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume makes the button match fields that were restored or filled while
        // the screen was away.
        refreshRegisterButton();
    }

    /**
     * Subclasses can override this to supply another presenter; createPresenter only delegates
     * here.
     */
    protected RegistPresenter newPresenter() {
        return new RegistPresenter(this, this);
    }

    @Override
    protected ViewReference createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // init must follow setContentView, because it looks up views in the inflated layout.
        init();
    }

}
