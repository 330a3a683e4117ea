/*
 * Passes page loads and withdrawal submissions to WithdrawalApplyApi and relays its callbacks to
 * the view, skipping each one while the view is null. It also remembers whether the last loaded
 * page reported more data.
 */
package com.zx.weipin.withdrawal;

import android.app.Activity;

import com.zx.weipin.bean.WithdrawalApplyBean;
import com.zx.weipin.mvp.ViewReference;

import java.util.List;
import java.util.Map;

/**
 * 业务逻辑
 */
public class WithdrawalApplyPresenter extends ViewReference<WithdrawalApplyView> implements WithdrawalApplyCallback {
    private static final String TAG = WithdrawalApplyPresenter.class.getName();

    private final Activity activity;
    private final WithdrawalApplyApi api;
    /**
     * Set by onItemsLoaded; false until a page arrives, and left unchanged when a page arrives
     * while the view is null.
     */
    private boolean hasNext;

    public WithdrawalApplyPresenter(Activity context, WithdrawalApplyView view) {
        setView(view);
        activity = context;
        api = new WithdrawalApplyApi(context, this);
    }

    public void loadPage(int page) {
        api.loadPage(page);
    }

    @Override
    public void onSubmitting(List<WithdrawalApplyBean.WithdrawalApplyItem> selectedItems) {
        if (view != null) {
            view.showSubmittingItems(selectedItems);
        }
    }

    @Override
    public void onItemsLoaded(List<WithdrawalApplyBean.WithdrawalApplyItem> items, boolean hasNext) {
        if (view != null) {
            this.hasNext = hasNext;
            // A null or empty page adds nothing to the view but still ends the loading state.
            if (items != null && items.size() > 0) {
                view.showItems(items);
            }
            hideLoading();
        }
    }

    public void submitWithdrawals(Map<String, WithdrawalApplyBean.WithdrawalApplyItem> items) {
        api.submitWithdrawals(items);
    }

    @Override
    public void onRequestError() {
        if (view != null) {
            view.showRequestError();
        }
    }

    @Override
    public void onWithdrawSuccess() {
        if (view != null) {
            view.showWithdrawSuccess();
        }
    }

    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
