/*
 * Empty type that ResetPasswordPresenter attaches as its view.
 */
package com.zx.weipin.mvp.resetpassword;

public interface ResetPasswordView {
}
