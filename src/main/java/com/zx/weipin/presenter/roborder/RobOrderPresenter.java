/*
 * Connects the grab-order screen to RobOrderLoader. It forwards list and grab requests and turns
 * the loader's callbacks into RobOrderView calls, skipping them when no view is held. After a page
 * loads it keeps hasNext for paging. When an order id was asked about and that order is missing
 * from the page, it shows a fixed toast. robOrder checks the auth state in ApplicationInfo and
 * starts a grab only when that state is "1".
 */
package com.zx.weipin.presenter.roborder;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.RobOrderBean;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

import java.util.List;

/**
 * 抢单 Presenter
 * 
 */
public class RobOrderPresenter extends ViewReference<RobOrderView> implements RobOrderCallback{
	
	private final Activity activity;
	
	private final RobOrderLoader loader;
	/** 是否有下一页 */
	private boolean hasNext;
	
	public RobOrderPresenter(Activity activity, RobOrderView view) {
		setView(view);
		this.activity = activity;
		loader = new RobOrderLoader(activity, this);
	}
	
	@Override
	public void onOrderCheckFailed(String message) {
		if (view != null) {
			view.showMessage(message);
		}
	}
	
	/**
	 * 查询平台抢单列表
	 */
	public void loadOrders(String orderId, int page) {
        loader.loadOrders(orderId, page);
	}

	
	@Override
	public void onOrdersLoaded(List<RobOrderBean.RobOrderItem> robOrderItems, String orderId, boolean hasNext) {
	    if (view != null) {
	        // The flag is stored before the item checks, so it updates even when the page is
	        // empty.
	        this.hasNext = hasNext;
	        if (robOrderItems != null && robOrderItems.size() > 0) {
	            view.showOrders(robOrderItems);
	            // 当查询的抢单id不为空时验证是否可以抢单
	            if (!StringUtil.isBlank(orderId)) {
	                // A linear scan over the page looks for an item with the same order id.
	                boolean checkResult = false;
	                for (RobOrderBean.RobOrderItem robOrderItem : robOrderItems) {
	                    if (orderId.equals(robOrderItem.getOrderId())) {
	                        checkResult = true;
	                        break;
	                    }
	                }
	                if (!checkResult) {
	                    AppUtil.showToast("\u8be5\u62a2\u5355\u4fe1\u606f\u5df2\u5931\u6548");
	                }
	            }
	        } else if (!StringUtil.isBlank(orderId)) {
	            // An empty page with a requested id shows the same toast, since the order cannot
	            // be on it.
	            AppUtil.showToast("\u8be5\u62a2\u5355\u4fe1\u606f\u5df2\u5931\u6548");
	        }
	        // A successful load also ends in onLoadFinished.
	        onLoadFinished();
	    }
	}
	
	@Override
	public void onNetworkError() {
		if (view != null) {
			view.showNetworkError();
		}
	}
	
	public void robOrder(final String orderId) {
		
			// The auth state is read from ApplicationInfo each time, so it reflects the last
			// loadUserInfo that was cached.
			String authState = ApplicationInfo.getInstance().getAuthState();
			if ("1".equals(authState)) { // 审核通过抢单
				loader.grabOrder(orderId);
			} else if ("3".equals(authState)) { // 审核中
				String authChecking = activity.getString(R.string.authen_checking);
				view.showAuthChecking(authChecking);
			} else if ("2".equals(authState)) { // 审核失败
				String authUnsuccess = activity.getString(R.string.authen_unsuccess);
				view.showAuthFailed(authUnsuccess);
			} else {// 未审核
				String uncheck = activity.getString(R.string.authen_uncheck);
				view.showAuthFailed(uncheck);
			}
	}

	@Override
	public void onOrderRobbed() {
		if (view != null) {
			view.showRobSuccess();
		}
	}

	@Override
	public void onLoadFinished() {
		if (view != null) {
			view.onLoadFinished();
		}
	}

	/**
	 * Returns the flag from the last page delivered while a view was held, and false before any
	 * such page.
	 */
	public boolean isHasNext() {
		return hasNext;
	}
}
