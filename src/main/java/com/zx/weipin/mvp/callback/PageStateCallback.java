package com.zx.weipin.mvp.callback;

/**
 * 页面的四种状态：开始、错误、刷新、结束状态
 * 列表一些游标和加载的更新状态
 */
public interface PageStateCallback {


    /**
     * 大小改变
     *
     * @param width
     * @param height
     */
    void onSizeChanged(int width, int height);

    /**
     * 位置改变
     *
     * @param start
     * @param end
     */
    void onPositionChanged(int start, int end);
    /**
     * 错误时调用
     *
     * @param errMsg 错误信息
     */
    void onError(String errMsg);

    /**
     * 开始加载
     */
    void onPageStart();

    /**
     * 加载结束
     */
    void onFinish();

    /**
     * 点击刷新回调
     */
    void onRefresh();


}
