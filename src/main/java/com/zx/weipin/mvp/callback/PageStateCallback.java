package com.zx.weipin.mvp.callback;

/**
 * 升级下载的状态：进度、错误、结束，以及升级中退出回到桌面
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
