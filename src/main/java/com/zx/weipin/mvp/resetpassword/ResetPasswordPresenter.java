/*
 * Holds the activity and attaches a ResetPasswordView, with no behaviour beyond ViewReference's
 * view handling.
 */
package com.zx.weipin.mvp.resetpassword;

import android.app.Activity;

import com.zx.weipin.mvp.ViewReference;

public class ResetPasswordPresenter extends ViewReference<ResetPasswordView> {

	private final Activity activity;

	public ResetPasswordPresenter(Activity activity, ResetPasswordView view) {
		setView(view);
		this.activity = activity;
	}

}
