/*
 * Logs in with a phone number and an SMS code, acting as the view for LoginPresenter. The phone
 * field is prefilled from the stored user, and watchers restyle blank fields red and call
 * refreshState so the presenter can enable the login button. The send-code button asks the
 * presenter to check the phone; the presenter drives the countdown text and send button through
 * the callbacks here. onDestroy cancels that countdown and unregisters the SMS receiver. A
 * successful login opens the index screen.
 */
package com.zx.weipin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.login.LoginPresenter;
import com.zx.weipin.login.LoginView;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

public class IdentifyLoginActivity extends BaseMvpActivity implements View.OnClickListener,LoginView {
	TextView loginBtn;
	TextView passwordLoginTv;
	private EditText phoneEt;
	private EditText identifyEt;
	private TextView identifyTv;

	private void addTextWatcher(EditText et){
		et.addTextChangedListener(new TextWatcher() {
			private void applyStyle(EditText editText){
				// Holds the text of whichever field is restyled, and is logged only for the phone
				// field.
				String phoneNumber=editText.getText().toString();
				if(editText==phoneEt){
					LogUtil.debug("LoginActivity", "loginPhoneNumber:" + phoneNumber);
				}
				if(!StringUtil.isBlank(phoneNumber)){
					showNormalStyle(editText);
				}else{
					showErrorStyle(editText);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The case picks the field this watcher is on; other ids skip restyling but still
				// refresh the button.
				int id=et.getId();
				switch(id){
				case R.id.loginPhoneNumberET:
					applyStyle(phoneEt);
					break;
				case R.id.loginIdentifyET:
					applyStyle(identifyEt);
					break;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				refreshState();
			}
		});
	}
	/**
	 * 显示错误时输入框样式
	 * @param et //输入框
	 */
	private void showErrorStyle(EditText et){
		et.setTextColor(Color.RED);
		et.setHintTextColor(Color.RED);
		et.setBackgroundResource(R.drawable.bg_red_input);
	}
	/**
	 * 正常样式
	 * @param et
	 */
	private void showNormalStyle(EditText et){
		et.setBackgroundResource(R.drawable.white_square_circle_btn);
		et.setTextColor(Color.BLACK);
		et.setHintTextColor(Color.GRAY);
	}
	/**
	 * 初始化各个控件
	 */
	private void initViews() {
		//初始化EditText控件
		phoneEt = (EditText) findViewById(R.id.loginPhoneNumberET);
		identifyEt = (EditText) findViewById(R.id.loginIdentifyET);
		identifyTv = (TextView)findViewById(R.id.loginIdentifyTV);
		loginBtn = (TextView)findViewById(R.id.loginBtn);
		passwordLoginTv = (TextView)findViewById(R.id.passwordLoginTV);
		
		//初始化本地账户信息
		String phoneNumber= ApplicationInfo.getInstance().getUserPhone();
		// The prefill runs before the watchers are attached, so it does not restyle the field;
		// refreshState in onResume then updates the button for it.
		if(!StringUtil.isBlank(phoneNumber)){
			phoneEt.setText(phoneNumber);
		}
		//设置点击事件
		
		passwordLoginTv.setOnClickListener(this);
		identifyTv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		//设置监听
		addTextWatcher(phoneEt);
		addTextWatcher(identifyEt);
	}
	/**
	 * 返回异常电话输入框，并显示为异常
	 */
	@Override
	public View focusPhoneError(View errorView) {
		if (errorView == null) {
			errorView = phoneEt;
			showErrorStyle(phoneEt);
		}
		return errorView;
	}
	/**
	 * 设置结果并进入首页
	 */
	@Override
	public void onLoginSuccess() {
		// RESULT_OK reaches any caller that started this screen for a result; the screen is not
		// finished here.
		setResult(Activity.RESULT_OK);
		startActivity(new Intent(IdentifyLoginActivity.this, IndexActivity.class));
	}
	/**
	 * 设置登录按钮颜色
	 */
	@Override
	public void setButtonColor(int color) {
		loginBtn.setTextColor(color);
	}
	/**
	 * 注册广播接收器
	 */
	@Override
	public void registerSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter filter) {
		registerReceiver(smsReceiver, filter);
	}
	/**
	 * 设置验证码按钮内容
	 */
	@Override
	public void setCountdownText(String text) {
		identifyTv.setText(text);
	}
	@Override
	public void setIdentifyCode(String code) {
		// Setting the code fires that field's watcher, which also refreshes the login button.
		identifyEt.setText(code);
	}
	/**
	 * 更新登录按钮状态
	 */
	@Override
	public void setLoginEnabled(boolean enable) {
		loginBtn.setEnabled(enable);
		LogUtil.debug("LoginActivity", "setLoginBtnEnable enabled" + enable);
	}
	@Override
	public View focusPasswordError(View errorView) {
		// The screen has no password field, so the view is returned unchanged, even when it is
		// null.
		return errorView;
	}
	@Override
	protected ViewReference createPresenter() {
		// The presenter casts in this class rely on newPresenter returning a LoginPresenter.
		return newPresenter();
	}
	/**
	 * 设置验证码发送按钮状态
	 */
	@Override
	public void setSendEnabled(boolean enable) {
		identifyTv.setEnabled(enable);
	}
	/**
	 * 将电话输入框显示为错误样式
	 */
	@Override
	public void showPhoneError() {
		showErrorStyle(phoneEt);
	}
	/**
	 * 将电话输入框恢复为正常样式
	 */
	@Override
	public void clearPhoneError() {
		showNormalStyle(phoneEt);
	}
	
	protected LoginPresenter newPresenter() {
		return new LoginPresenter(IdentifyLoginActivity.this, this);
	}
	/**
	 * 更新登录按钮状态
	 */
	public void refreshState(){
		String phoneNumber=phoneEt.getText().toString().trim();
		String identify=identifyEt.getText().toString().trim();
		((LoginPresenter) presenter).updateVerifyLoginButton(phoneNumber, identify);
		
	}
	@Override
	public void onClick(View v) {
		// Runs for every click, before the id is checked.
		KeyboardUtil.hideKeyboard(v);
		switch(v.getId()){
		case R.id.leftLL:
			finish();
			break;
		case R.id.rightTV:
			startActivity(new Intent(IdentifyLoginActivity.this, RegistActivity.class));
			break;
		case R.id.loginIdentifyTV:
			// The phone text goes untrimmed here; trimmed values are used only for login and the
			// button check.
			String phoneNumber = phoneEt.getText().toString();
			((LoginPresenter) presenter).checkPhoneAndGetIdentify(phoneNumber);
			break;
		case R.id.passwordLoginTV:
			startActivity(new Intent(IdentifyLoginActivity.this, LoginActivity.class));
			// Finishing swaps this screen for the password login rather than stacking the two.
			finish();
			break;
		case R.id.loginBtn:
			String registPhoneNumber = phoneEt.getText().toString().trim();
			String identify = identifyEt.getText().toString().trim();
			((LoginPresenter) presenter).loginWithVerifyCode(registPhoneNumber, identify);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_login);
		setNavigation(0, IdentifyLoginActivity.this, getString(R.string.login), "", null);
		initViews();
	}
	@Override
	protected void onDestroy() {
		((LoginPresenter) presenter).cancelCountdown();
		((LoginPresenter) presenter).unregisterSmsReceiver();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}
}
