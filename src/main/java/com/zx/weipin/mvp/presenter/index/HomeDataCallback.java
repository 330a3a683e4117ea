/*
 * Receives the results of the home-screen requests: the loaded counters, refreshed user info, or
 * an error code with its message.
 */
package com.zx.weipin.mvp.presenter.index;

import com.zx.weipin.bean.HomeBean;

public interface HomeDataCallback {
    /**
     * 首页数据加载完成
     */
    void onHomeDataLoaded(HomeBean.HomeContentBean contentBean);
    
    /**
     * 用户信息加载完成
     */
    void onUserInfoLoaded();
    
    /**
     * 请求失败
     */
    void onError(String errorCode, String message);
}
