/*
 * Receives wallet data and load state from WalletPresenter for display.
 */
package com.zx.weipin.presenter.wallet;

public interface WalletView {

    void showLoadError();

    void showDeposit(String deposit, String depositState);

    void showBalance(String orderBalance, String withdrawalCash, String withdrawaledCash);

    void hideLoading();
}
