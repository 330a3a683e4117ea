/*
 * Resets a password from a phone number, an SMS code and a new password, acting as the view for
 * RegisterPresenter. Each field's watcher restyles it red when blank, then calls refreshState,
 * which hands the trimmed values to the presenter so it can enable and colour the submit button
 * through the callbacks here. The send-code button asks the presenter to check the phone and send
 * a code; submit validates phone and password, fills registBean and submits it. The presenter
 * registers its SMS receiver in onStart; onDestroy stops its countdown and unregisters it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.request.RequestRegistBean;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.mvp.register.RegisterPresenter;
import com.zx.weipin.mvp.register.RegisterView;
import com.zx.weipin.sms.SmsCodeReceiver;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.StringUtil;

/**
 * 忘记密码：此处使用注册的code
 */
public class ForgetPasswordActivity extends BaseMvpActivity implements View.OnClickListener,RegisterView {
	private EditText phoneEt;
	private EditText passwordEt;
	private EditText identifyEt;
	private TextView identifyTv;
	private TextView registTv;
	private RequestRegistBean registBean;
	private ImageView passwordControlIv;
	/**
	 * Starts false to match the hidden password input and flips on each tap of the eye icon.
	 */
	private boolean passwordVisible=false;
	/**
	 * 为输入框增加监听
	 * @param et
	 */
	private void addTextWatcher(EditText et){
		// onTextChanged restyles the field that changed, and afterTextChanged recomputes the
		// submit button from all three fields.
		et.addTextChangedListener(new TextWatcher() {
			private void applyStyle(EditText editText){
				if(!StringUtil.isBlank(editText.getText().toString())){
					showNormalStyle(editText);
				}else{
					showErrorStyle(editText);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int id=et.getId();
				// Each case names the field this watcher is attached to; a field with another id
				// skips restyling but still refreshes the button.
				switch(id){
				case R.id.registPhoneNumberET:
					applyStyle(phoneEt);
					break;
				case R.id.registIdentifyET:
					applyStyle(identifyEt);
					break;
				case R.id.passwordET:
					applyStyle(passwordEt);
					break;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				refreshState();
				et.getId();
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
		
		phoneEt = (EditText) findViewById(R.id.registPhoneNumberET);
		passwordEt = (EditText) findViewById(R.id.passwordET);
		passwordControlIv=(ImageView) findViewById(R.id.passwordControlTV);
		identifyEt = (EditText) findViewById(R.id.registIdentifyET);
		addTextWatcher(passwordEt);//设置编辑框监听
		addTextWatcher(phoneEt);
		addTextWatcher(identifyEt);
		identifyTv = (TextView)findViewById(R.id.registIdentifyTV);
		registTv = (TextView)findViewById(R.id.registTV);
		
		//设置监听
		passwordControlIv.setOnClickListener(this);
		identifyTv.setOnClickListener(this);
		registTv.setOnClickListener(this);
	}
	/**
	 * 返回出错的控件，为空时返回密码输入框并显示为错误样式
	 */
	@Override
	public View focusPasswordError(View errorView) {
		// A non-null errorView from the presenter is returned untouched; only without one does the
		// password field become the target and turn red.
		if (errorView == null) {
			errorView = passwordEt;
			showErrorStyle(passwordEt);
		}
		return errorView;
	}
	/**
	 * 将电话输入框显示为错误样式
	 */
	@Override
	public void showPhoneError() {
		showErrorStyle(phoneEt);
	}
	/**
	 * 设置提交按钮颜色
	 */
	@Override
	public void setButtonTextColor(int color) {
		registTv.setTextColor(color);
	}
	/**
	 * 注册广播接收器
	 * @param smsReceiver
	 * @param filter
	 */
	@Override
	public void registerSmsReceiver(SmsCodeReceiver smsReceiver, IntentFilter filter) {
		registerReceiver(smsReceiver, filter);
	}
	/**
	 * 设置获取验证码按钮的文字
	 */
	@Override
	public void setSendButtonText(String code) {
		identifyTv.setText(code);
	}
	/**
	 * 设置获取验证码按钮是否可用
	 */
	@Override
	public void setSendEnabled(boolean enable) {
		identifyTv.setEnabled(enable);
	}
	/**
	 * 返回出错的控件，为空时返回电话输入框并显示为错误样式
	 */
	@Override
	public View focusPhoneError(View errorView) {
		// Same rule as focusPasswordError, with the phone field as the fallback.
		if (errorView == null) {
			errorView = phoneEt;
			showErrorStyle(phoneEt);
		}
		return errorView;
	}
	@Override
	protected ViewReference createPresenter() {
		// The presenter casts in this class assume newPresenter returns a RegisterPresenter, so an
		// override must keep that type.
		return newPresenter();
	}
	/**
	 * 设置提交按钮是否可用
	 */
	@Override
	public void setSubmitEnabled(boolean enable) {
		registTv.setEnabled(enable);
	}
	/**
	 * 将电话输入框恢复为正常样式
	 */
	@Override
	public void clearPhoneError() {
		showNormalStyle(phoneEt);
	}
	/**
	 * 跳转到登录界面
	 */
	@Override
	public void finishView() {
		// The login screen opens without finishing this one, so this one stays on the back stack.
		Intent intent=new Intent(ForgetPasswordActivity.this, LoginActivity.class);
		startActivity(intent);
	}
	/**
	 * 刷新状态
	 */
	public void refreshState(){
		// Trimming means a field holding only spaces counts as empty for the button check.
		String phoneNumber=phoneEt.getText().toString().trim();
		String password=passwordEt.getText().toString().trim();
		String identify=identifyEt.getText().toString().trim();
		((RegisterPresenter) presenter).updateSubmitButton(phoneNumber, password, identify);
	}
	protected RegisterPresenter newPresenter() {
		return new RegisterPresenter(ForgetPasswordActivity.this, this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftLL:
			KeyboardUtil.hideKeyboard(v);
			finish();
			break;
		case R.id.registIdentifyTV://发送短信验证码时做输入检查
			// The phone text is passed untrimmed, and the presenter checks it.
			String phoneNumber = phoneEt.getText().toString();
			((RegisterPresenter) presenter).checkPhoneAndSendIdentify(phoneNumber);
			break;
		case R.id.registTV:
			KeyboardUtil.hideKeyboard(v);
			String phone = phoneEt.getText().toString().trim();
			String password = passwordEt.getText().toString().trim();
			String identify = identifyEt.getText().toString().trim();
			//验证输入合法性
			if(((RegisterPresenter) presenter).validateInput(phone, password)==null){
				// Reached only when validateInput returns null; registBean is reused, so each
				// submit overwrites the previous values.
				registBean.setBillId(phone);
				registBean.setLoginPwd(password);
				registBean.setVerifyCode(identify);
				((RegisterPresenter) presenter).submitNewPassword(registBean);
			}
			break;
		case R.id.passwordControlTV:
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
		setContentView(R.layout.activity_forget_password);
		
		//设置标题栏
		setNavigation(0, ForgetPasswordActivity.this, getString(R.string.forgot_password), "", null);
		//初始化注册bean
		registBean = new RequestRegistBean();
		// registBean, created just above, must exist before any submit click writes into it.
		initViews();
	}
	@Override
	protected void onDestroy() {
		((RegisterPresenter) presenter).cancelCountdown();
		((RegisterPresenter) presenter).unregisterSmsReceiver();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the button from the current field contents when shown, before any text has changed.
		refreshState();
	}
	@Override
	protected void onStart() {
		super.onStart();
		((RegisterPresenter) presenter).registerSmsReceiver();
	}
}
