/*
 * Splash screen that fades its promotional image over three seconds and then sends the user on.
 * Either the end of the animation or a tap on the skip button calls proceed, which runs
 * checkLoginAndEnter. The hasJumped flag lets only the first of these start a new screen. A user
 * who is not logged in goes to the guide on first run and to login otherwise. A logged-in user is
 * marked in preferences as having entered the app, announced by broadcast, and sent to the index
 * page.
 */
package com.zx.weipin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.widget.image.FitImageView;

/**
 * 微聘 启动页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private FitImageView propagandaImage;
	private Button jumpButton;
	/**
	 * Set by the first call to checkLoginAndEnter, so a skip tap and the animation end cannot both
	 * start a screen.
	 */
	private boolean hasJumped = false;
	/**
	 * Read from shared preferences in initViews; for a user who is not logged in it picks
	 * GuidActivity over LoginActivity.
	 */
	private boolean isFirstIn;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
    {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_main);  
        initViews();
    }  
  
    @Override  
    protected void onNewIntent(Intent intent) 
    {  
        LogUtil.debug("MainActivity","onNewIntent");  
        super.onNewIntent(intent);  
    }  
    
    private void startSplashAnimation(View splashImage) {
    	// Captured before the animation starts so the end listener can work out how much of the
    	// three-second window is left.
    	final long startTime = System.currentTimeMillis();
    	// 生成动画对象
    	AlphaAnimation alpha = new AlphaAnimation(2.0f, 1.0f);
    	// 设置动画时间
    	alpha.setDuration(3000);
    	// 启动ImageView的动画
    	splashImage.startAnimation(alpha);
    	// 动画结束时的监听接口
    	alpha.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationEnd(Animation animation) {
    			// 动画结束时，要进入的程序页面
    			final long tempTime = 3000L -  (System.currentTimeMillis() - startTime);
    			Log.d("MainActivity", "onAnimationEnd tempTime: " + tempTime);
    			AppUtil.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    					proceed();
    				}
    			}, tempTime);
    		}
    		
    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
    		
    		@Override
    		public void onAnimationStart(Animation animation) {
    		}
    	});
    }
    
    
	/**
	 * 初始化控件
	 */
	private void initViews() {
		jumpButton = (Button) findViewById(R.id.jumpBT);
		propagandaImage = (FitImageView) findViewById(R.id.propagandaIV);
		// 判断程序是否是首次运行
		isFirstIn = sharedPrefs.getBoolean("isFirstIn", true);
		
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		// Written on every launch, so this flag is set back to true each time the splash screen
		// runs.
		editor.putBoolean("isShowGPSDialog", true);// 是否首次展示定位对话框
        editor.commit();
        
        startSplashAnimation(propagandaImage);
		
		jumpButton.setOnClickListener(this);
	}
		
	private void proceed()
	{	
		checkLoginAndEnter();
	}
	
	private void checkLoginAndEnter()
	{
		Intent intent = null;
		// Later calls skip the routing and only reach finish(), so a second trigger starts
		// nothing.
		if (!hasJumped)
		{
			hasJumped = true;//只允许跳转一次
		
			boolean isLogin = ApplicationInfo.getInstance().isLogin();
			LogUtil.debug("MainActivity", "isLogin:" + isLogin);
			if (!isLogin)
			{
				intent = new Intent(MainActivity.this,isFirstIn ? GuidActivity.class : LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				markEnterApplication();//标记者进入过app;
				intent = new Intent(MainActivity.this,IndexActivity.class);
				startActivity(intent);
			}
		}	
		
		// Runs whether or not a new screen was started, so the splash screen leaves the back
		// stack.
		finish();
		
	}
	
	
	public void markEnterApplication()
	{
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// commit() writes synchronously before the broadcast goes out, so a receiver that reads
		// this preference already sees it set.
		editor.putBoolean("enterApplication", true);
        editor.commit();
        
        Intent intent = new Intent();
		intent.setAction("com.zx.weipin.ENTER_APPLICATION");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jumpBT:
			proceed();
			break;
		default:
			break;
		}
	}
}
