/*
 * The screen WithdrawalApplyPresenter updates: item lists, the items being submitted, the loading
 * state, and success or error notices.
 */
package com.zx.weipin.withdrawal;

import com.zx.weipin.bean.WithdrawalApplyBean;

import java.util.List;

/**
 * 收益提现视图
 */
public interface WithdrawalApplyView {
    void hideLoading();

    void showItems(List<WithdrawalApplyBean.WithdrawalApplyItem> resultItems);

    void showSubmittingItems(List<WithdrawalApplyBean.WithdrawalApplyItem> selectedItems);

    void showWithdrawSuccess();

    void showRequestError();
}
