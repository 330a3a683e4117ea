/*
 * Receives profile action results from ProfileActions; ProfilePresenter implements it.
 */
package com.zx.weipin.presenter.profile;

public interface ProfileCallback {

    void showAvatar(String path);

    void showLoading();

    void hideLoading();

    void onLogout();
}
