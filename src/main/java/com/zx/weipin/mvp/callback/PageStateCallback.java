package com.zx.weipin.mvp.callback;

/**
 * 页面的四种状态：开始、错误、刷新、结束状态
 * 列表一些游标和加载的更新状态
 */
public interface PageStateCallback {


    /**
     * 后台下载进度
     *
     * @param downloadSize 已下载大小
     * @param fileSize 文件总大小
     */
    void onBackgroundProgress(int downloadSize, int fileSize);

    /**
     * 下载进度
     *
     * @param downloadSize 已下载大小
     * @param fileSize 文件总大小
     */
    void onProgress(int downloadSize, int fileSize);
    /**
     * 错误时调用
     *
     * @param errMsg 错误信息
     */
    void onError(String errMsg);

    /**
     * 后台下载结束
     */
    void onBackgroundDownloadDone();

    /**
     * 下载结束
     */
    void onFinish();

    /**
     * 升级中退出，回到桌面
     */
    void onSentHome();


}
