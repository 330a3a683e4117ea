/*
 * Loads the wallet through a WalletLoader on refresh. As its WalletCallback, it caches the
 * bank-card flag and passes the deposit and balance strings to the view, ignoring results when no
 * view is set.
 */
package com.zx.weipin.presenter.wallet;

import android.app.Activity;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.MyWalletBean;
import com.zx.weipin.mvp.ViewReference;

/**
 * 我的钱包
 * <p/>
 * presenter
 */

public class WalletPresenter extends ViewReference<WalletView> implements WalletCallback {

    private static final String TAG = WalletPresenter.class.getName();
    private final Activity activity;
    private final WalletLoader loader;

    public WalletPresenter(final Activity activity, WalletView view) {
        setView(view);
        this.activity = activity;
        this.loader = new WalletLoader(activity, this);
    }

    @Override
    public void showWallet(MyWalletBean.MyWalletContentBean wallet) {
        if (view != null) {
            ApplicationInfo info = ApplicationInfo.getInstance();
            // Stored and persisted via cacheInfo before the view is updated, and only when a view
            // is attached.
            info.setIsBindCard(wallet.getIsBindBankCard());
            info.cacheInfo();

            String deposit = wallet.getDeposit();
            String depositState = wallet.getDepositState();
            // All amounts are passed on as the server's strings, with no formatting or parsing.
            view.showDeposit(deposit, depositState);
            String orderBalance = wallet.getOrderBalance();
            String withdrawalCash = wallet.getWithdrawalCash();
            String withdrawaledCash = wallet.getWithdrawaledCash();
            view.showBalance(orderBalance, withdrawalCash, withdrawaledCash);
        }
    }

    @Override
    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void refresh() {
        // Results come back through showWallet, hideLoading and onWalletError, not as a return
        // value.
        loader.loadWallet();
    }

    /**
     * Wallet errors reach the view as showLoadError.
     */
    @Override
    public void onWalletError() {
        if (view != null) {
            view.showLoadError();
        }
    }
}
