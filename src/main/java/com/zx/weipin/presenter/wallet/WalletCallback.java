/*
 * Receives wallet load results from WalletLoader; WalletPresenter implements it.
 */
package com.zx.weipin.presenter.wallet;

import com.zx.weipin.bean.MyWalletBean;

public interface WalletCallback {
    void showWallet(MyWalletBean.MyWalletContentBean content);

    void hideLoading();

    void onWalletError();
}
