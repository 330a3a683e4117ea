package com.zx.weipin.presenter.profile;

/**
 * What the profile screen shows; ProfilePresenter also routes cache size and version text through
 * showCacheSize and showVersion.
 */
public interface ProfileView {
    /**
     * 显示头像
     *
     * @param fileUrl
     */
    void showAvatar(String fileUrl);

    /**
     * 显示缓存大小
     *
     * @param cacheSize
     */
    void showCacheSize(String cacheSize);

    /**
     * 显示版本号
     *
     * @param version
     */
    void showVersion(String version);

    /**
     * 保存并显示新头像
     *
     * @param path
     */
    void onAvatarSaved(String path);

    /**
     * 登出成功
     */
    void onLogoutSuccess();

    /**
     * 显示选择图片对话框
     */
    void showPhotoDialog();

    /**
     * 显示
     */
    void showLoading();

    /**
     * 停止显示
     */
    void hideLoading();
}
