package com.zx.weipin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.WindowManager;
import android.widget.Toast;

import com.zx.weipin.R;
import com.zx.weipin.application.BaseApplication;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.ui.LoginActivity;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.index.IndexActivity;

/**
 * App辅助类
 * 
 */
public class AppUtil {

	private static final String TAG = AppUtil.class.getName();

	public static Activity currentActivity = null;

	/**
	 * 根据手机的分辨率从dp的单位 转为px(像素)
	 */
	public static int dp2px(float dpValue) {
		final float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15.5 and
		// becomes 15, at 2.75 gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取应用程序上下文
	 * @return
	 */
	public static Context getAppContext() {
		return BaseApplication.getContext();
	}

	/**
	 * 获取用户手机号
	 * @param star
	 * @return
	 */
	public static String getUserPhoneMasked(final boolean star) {
		ApplicationInfo aInfo = ApplicationInfo.getInstance();
		String phone = aInfo.getUserPhone();
		if (star) {// 号码加***
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// Replaces characters 3 to 6 of the phone with the four_stars string, e.g. 13812345678
			// becomes 138 + stars + 5678; a phone shorter than 7 characters throws.
			builder.append(phone).replace(3, 7, getAppContext().getString(R.string.four_stars));
			phone = builder.toString();
		}
		return phone;
	}

	/**
	 * 登出用户
	 * @param activity
	 */
	public static void logoutToLogin(Activity activity) {
		Intent intent = new Intent(activity, IndexActivity.class);
		// The exitApp extra tells IndexActivity to handle the logout; the login screens are then
		// closed so the back stack does not return to them.
		intent.putExtra("exitApp", true);
		activity.startActivity(intent);
		BaseActivity.finishAllOfClass(LoginActivity.class);
	}

	/**
	 * 获取资源
	 * 
	 * @return
	 */
	public static Resources getResources() {
		return getAppContext().getResources();
	}

	/**
	 * 获取String
	 * 
	 * @return
	 */
	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * toast显示资源字符串
	 * 
	 * @param resId
	 */
	public static void showToastRes(int resId) {
		showToast(getString(resId));
	}

	/**
	 * toast
	 * @param text
	 */
	public static void showToast(final String text) {
		// Toasts must be created on the main thread, so calls from other threads are posted to the
		// main looper.
		if (isMainThread()) {
			Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * @param task
	 * @return Please refer to the Handler.post, return true if the Runnable will
	 *         run on main thread
	 */
	public static boolean post(Runnable task) {
		return getMainHandler().post(task);
	}

	/**
	 * @param task
	 * @param delayMillis
	 * @return Please refer to the Handler.postDelayed, return true if the Runnable
	 *         will run on main thread
	 */
	public static boolean postDelayed(Runnable task, long delayMillis) {
		return getMainHandler().postDelayed(task, delayMillis);
	}

	/**
	 * @param id
	 *            int identifier
	 * @return int Dimension value multiplied by the appropriate metric. The actual
	 *         size of a resource can be accessed as a string using the
	 *         #VALUE_TYPE_STRING attribute.
	 */
	public static int getDimensionPixelSize(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	/**
	 * 
	 * 从资源获取颜色
	 * 
	 * @param id
	 *            resource identifier
	 * @return A single color value in the form 0xAARRGGBB.
	 */
	@SuppressWarnings("deprecation")
	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	/**
	 * 从资源取drawable
	 * 
	 * @param id
	 * @return
	 */
	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * @return 主线程id
	 */
	public static long getMainThreadId() {
		return BaseApplication.getMainThreadId();
	}

	public static Handler getMainHandler() {
		Looper mainLooper = BaseApplication.getMainThreadLooper();
		// A new Handler is created per call; all of them post to the same main looper, so ordering
		// between posts still holds.
		return new Handler(mainLooper);
	}

	public static Looper getMainLooper() {
		return BaseApplication.getMainThreadLooper();
	}

	/**
	 * 是否是主线程
	 * 
	 * @return true if running on main thread
	 */
	public static boolean isMainThread() {
		// Compares the kernel thread id with the id stored by BaseApplication, so that stored
		// value must be a tid from Process.myTid.
		return android.os.Process.myTid() == getMainThreadId();
	}

	/**
	 * 运行在主线程
	 * 
	 * @param task
	 */
	public static void runOnMainThread(Runnable task) {
		if (isMainThread()) {
			// Runs synchronously when already on the main thread, so the task may complete before
			// this method returns.
			task.run();
		} else {
			post(task);
		}
	}

	/**
	 * 
	 * 获取屏幕的宽[0],高[1]
	 */
	public static int[] getScreenSize() {
		final int[] res = new int[2];
		WindowManager winManager = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
		res[0] = winManager.getDefaultDisplay().getWidth();
		res[1] = winManager.getDefaultDisplay().getHeight();

		// Logged at error level so the size shows even with restrictive log filters.
		LogUtil.error(TAG, "res[0]:" + res[0] + ",res[1]:" + res[1]);
		return res;
	}

}
