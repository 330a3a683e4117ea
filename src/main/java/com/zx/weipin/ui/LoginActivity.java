/*
 * Logs in with a phone number and password as the view for LoginPresenter, and links to
 * registration, password reset and code login. Watchers restyle blank fields red and call
 * refreshState so the presenter can enable and colour the login button. On success it records and
 * broadcasts that the app was entered, routes by the stored authentication state and user type,
 * and finishes. The SMS and phone-error callbacks of LoginView do nothing here, because this
 * screen has no code field.
 */
package com.zx.weipin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.login.LoginPresenter;
import com.zx.weipin.login.LoginView;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.index.authen.AuthenUserActivity;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

/**
 * 登录界面定义
 */
public class LoginActivity extends BaseMvpActivity implements View.OnClickListener,LoginView {
	
	private EditText phoneEt;
	private EditText passwordEt;
	TextView loginBtn;
	TextView forgotPasswordTv;
	TextView identifyBtnTv;
	private ImageView passwordControlIv;
	/**
	 * Starts false to match the hidden password input and flips on each tap of the eye icon.
	 */
	private boolean passwordVisible=false;
	/**
	 * 为输入框增加监听
	 */
	private void addTextWatcher(EditText et){
		et.addTextChangedListener(new TextWatcher() {
			private void applyStyle(EditText editText){
				// Holds the text of whichever field changed; only phone text is logged.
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
				// Each case picks the field this watcher is attached to; other ids skip restyling
				// but still refresh the button.
				int id=et.getId();
				switch(id){
				case R.id.passwordET:
					applyStyle(passwordEt);
					break;
				case R.id.loginPhoneNumberET:
					applyStyle(phoneEt);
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
	 * 初始化控件
	 */
	private void initViews() {
		//获取控件xml信息并设置点击监听
		phoneEt = (EditText) findViewById(R.id.loginPhoneNumberET);
		passwordEt = (EditText) findViewById(R.id.passwordET);
		forgotPasswordTv = (TextView)findViewById(R.id.forgotPasswordTV);
		identifyBtnTv = (TextView)findViewById(R.id.identifyBtnTV);
		loginBtn = (TextView)findViewById(R.id.loginBtn);
		TextView registTv = (TextView)findViewById(R.id.registTV);
		passwordControlIv=(ImageView) findViewById(R.id.passwordControlTV);
		//初始化个人信息
		String phoneNumber= ApplicationInfo.getInstance().getUserPhone();
		// The prefill runs before the watchers are attached, so the field is not restyled;
		// onResume's refreshState then updates the button.
		if(!StringUtil.isBlank(phoneNumber)){
			phoneEt.setText(phoneNumber);
		}
		//设置点击事件
		passwordControlIv.setOnClickListener(this);
		forgotPasswordTv.setOnClickListener(this);
		identifyBtnTv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registTv.setOnClickListener(this);
		//设置监听
		addTextWatcher(phoneEt);
		addTextWatcher(passwordEt);
	}
	/**
	 * 返回电话错误控件，并显示为错误样式
	 */
	@Override
	public View focusPhoneError(View errorView) {
		// A non-null errorView from the presenter is returned untouched; otherwise the phone field
		// becomes the target and turns red.
		if (errorView == null) {
			errorView = phoneEt;
			showErrorStyle(phoneEt);
		}
		return errorView;
	}
	/**
	 * 进入应用，并根据认证状态跳转
	 */
	@Override
	public void onLoginSuccess() {
		// The preference and broadcast happen before any screen starts.
		onEnterApplication();
		setResult(Activity.RESULT_OK);
		// Trace: an authState of "1" or "3" goes to IndexActivity; any other state, such as "2",
		// still goes there when userType is "12", and otherwise AuthenUserActivity opens with
		// login_in set to true.
		ApplicationInfo appInfo=ApplicationInfo.getInstance();
		// 按认证状态和用户类型决定跳转首页或认证页面
		if ("1".equals(appInfo.getAuthState())||"3".equals(appInfo.getAuthState())) {
			startActivity(new Intent(LoginActivity.this, IndexActivity.class));
		} else {
			if ("12".equals(appInfo.getUserType())) {
				startActivity(new Intent(LoginActivity.this, IndexActivity.class));
			} else {
				Intent intent = new Intent(LoginActivity.this, AuthenUserActivity.class);
				intent.putExtra("login_in", true);
				startActivity(intent);
			}
		}
		// Finished on every path, so back does not return to this login screen.
		finish();
	}
	@Override
	public void setButtonColor(int color) {
		loginBtn.setTextColor(color);
		
	}
	/**
	 * Left empty because there is no code field, so the presenter's call leaves the screen
	 * unchanged.
	 */
	@Override
	public void registerSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter filter) {
	}
	@Override
	public void setCountdownText(String text) {
	}
	@Override
	public void setIdentifyCode(String code) {
	}
	@Override
	public void setLoginEnabled(boolean enable) {
		loginBtn.setEnabled(enable);
		LogUtil.debug("LoginActivity", "setLoginBtnEnable enabled" + enable);
		
	}
	/**
	 * 返回出错的控件，为空时返回密码输入框并显示为错误样式
	 */
	@Override
	public View focusPasswordError(View errorView) {
		if (errorView == null) {
			errorView = passwordEt;
			showErrorStyle(passwordEt);
		}
		return errorView;
	}
	@Override
	protected ViewReference createPresenter() {
		return newPresenter();
	}
	@Override
	public void setSendEnabled(boolean enable) {
	}
	/**
	 * Left empty, so the phone field changes style only through its watcher and focusPhoneError.
	 */
	@Override
	public void showPhoneError() {
	}
	@Override
	public void clearPhoneError() {
	}
	protected LoginPresenter newPresenter() {
		return new LoginPresenter(LoginActivity.this, this);
	}
	public void refreshState(){
		//在phone和password变化时更新状态
		String phoneNumber=phoneEt.getText().toString().trim();
		// The password is trimmed for the button check, while the login click sends it as typed.
		String password=passwordEt.getText().toString().trim();
		((LoginPresenter) presenter).updateLoginButton(phoneNumber, password);
	}
	/**
	 * Set from the login_out extra in onCreate, and false when the extra or the whole bundle is
	 * missing.
	 */
	private boolean loggedOut;
	public void onEnterApplication(){
		
		//设置是否成功进入应用
		SharedPreferences.Editor editor=sharedPrefs.edit();
		// commit writes synchronously, so the flag is stored before the broadcast goes out.
		editor.putBoolean("enterApplication", true);
		editor.commit();
		//发送广播通知应用程序已经登录
		Intent loginComplete=new Intent();
		// Any receiver registered for this action is told that login completed.
		loginComplete.setAction("com.zx.weipin.ENTER_APPLICATION");
		sendBroadcast(loginComplete);
	}
	/**
	 * 为UI设置监听
	 */
	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(v);
		switch(v.getId()){
		case R.id.leftLL:
			finish();
			break;
		case R.id.registTV://开始注册界面
			startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			break;
		case R.id.forgotPasswordTV://忘记密码监听
			startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
		case R.id.identifyBtnTV://通过验证码登录监听
			startActivity(new Intent(LoginActivity.this, IdentifyLoginActivity.class));
			break;
		case R.id.loginBtn://登录
			String registPhoneNumber = phoneEt.getText().toString().trim();
			// Unlike the phone number, the password is passed with any spaces kept.
			String password = passwordEt.getText().toString();
			((LoginPresenter) presenter).loginWithPassword(registPhoneNumber, password);
			break;
		case R.id.passwordControlTV:
			LogUtil.debug("LoginActivity", "passwordControlTV");
			passwordVisible=!passwordVisible;
			if(passwordVisible){
				passwordControlIv.setImageResource(R.drawable.register_pwd2_02);
				passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// Keeps the cursor at the end of the text after the input type changes.
				passwordEt.setSelection(passwordEt.length()); 
			}else{
				passwordEt.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				passwordControlIv.setImageResource(R.drawable.register_pwd2_01);
				passwordEt.setSelection(passwordEt.length()); 
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			loggedOut = extras.getBoolean("login_out",false);
		}
		setNavigation(-1, null, getString(R.string.login), "", null);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the button from the prefilled phone and current password each time the screen is
		// shown.
		refreshState();	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
