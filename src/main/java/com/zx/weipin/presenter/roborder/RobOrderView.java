/*
 * Lists the screen operations RobOrderPresenter calls: listing orders, ending a load, and showing
 * messages, network errors, auth states and grab success.
 */
package com.zx.weipin.presenter.roborder;

import com.zx.weipin.bean.RobOrderBean;

import java.util.List;

/**
 * 抢单 View
 * 
 */
public interface RobOrderView {

	void onLoadFinished();

	void showOrders(List<RobOrderBean.RobOrderItem> items);

	void showMessage(String message);

	void showNetworkError();

	void showAuthChecking(String authState);

	void showRobSuccess();

	void showAuthFailed(String authState);
}
