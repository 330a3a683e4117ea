/*
 * Results of ResetPasswordModel requests, reported back to RegisterPresenter.
 */
package com.zx.weipin.mvp.register;

public interface RegisterCallback {
	void onPasswordModified();
	void onIdentifySuccess();
	void cancelCountdown();
}
