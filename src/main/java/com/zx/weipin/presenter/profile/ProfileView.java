package com.zx.weipin.presenter.profile;

/**
 * What the profile screen shows; ProfilePresenter also routes cache size and version text through
 * showNickname and showPhone.
 */
public interface ProfileView {
    /**
     * 显示头像
     *
     * @param fileUrl
     */
    void showAvatar(String fileUrl);

    /**
     * 显示昵称
     *
     * @param nickname
     */
    void showNickname(String nickname);

    /**
     * 显示手机号码
     *
     * @param phone
     */
    void showPhone(String phone);

    /**
     * 显示头像路径
     *
     * @param path
     */
    void showAvatarPath(String path);

    /**
     * 登出成功
     */
    void onLogoutSuccess();

    /**
     * 登出错误
     */
    void onLogoutError();

    /**
     * 显示
     */
    void showLoading();

    /**
     * 停止显示
     */
    void hideLoading();
}
