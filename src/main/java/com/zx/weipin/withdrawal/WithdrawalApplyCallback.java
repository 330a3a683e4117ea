/*
 * Lets WithdrawalApplyApi report loaded pages, the selection being submitted, withdrawal
 * completion and failed requests, and end the loading state.
 */
package com.zx.weipin.withdrawal;

import com.zx.weipin.bean.WithdrawalApplyBean;

import java.util.List;

/**
 * 收益提现回调
 */
public interface WithdrawalApplyCallback {
    void hideLoading();

    void onSubmitting(List<WithdrawalApplyBean.WithdrawalApplyItem> selectedItems);

    void onItemsLoaded(List<WithdrawalApplyBean.WithdrawalApplyItem> items, boolean hasNext);

    void onWithdrawSuccess();

    void onRequestError();
}
