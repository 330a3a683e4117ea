/*
 * Hides or shows the soft keyboard for a view, with the work done once on new Timer threads after
 * short delays: 10 ms to hide, 300 ms for a second show request.
 */
package com.zx.weipin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 键盘辅助类
 * 
 */
public class KeyboardUtil {
	/**
	 * 收起软键盘
	 * 
	 * @param v
	 */
	public static void hideKeyboard(final View v) {
		// Each call creates its own Timer, which runs the task once after 10 ms.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();
				if (isOpen) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
		}, 10);
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 * @param activity
	 */
	public static void showKeyboard(final View view, final Activity activity) {
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard at once, then makes the view focusable, focuses it, and asks again
		// 300 ms later, so the request is repeated after the view holds focus.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if (imm != null) {
					imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
				}
			}

		}, 300);
	}
}
