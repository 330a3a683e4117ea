/*
 * Lists the screen operations HomePresenter calls: showing the district, showing the order
 * counters and message count as strings, and redrawing the user info.
 */
package com.zx.weipin.mvp.presenter.index;

/**
 * 首页 View
 * 
 */
public interface HomeView {

	void showAddress(String district);

	void setRobOrderNum(String robOrderNum);

	void setStayCloseToSend(String stayCloseToSend);

	void setForThePayment(String forThePayment);

	void refreshUserInfo();

	void setOrderHistory(String orderHistory);

	void setMessageCount(String messageCount);

}
