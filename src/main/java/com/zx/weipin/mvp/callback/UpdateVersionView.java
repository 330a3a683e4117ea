package com.zx.weipin.mvp.callback;

import com.zx.weipin.bean.common.UpdateVersionContentBean;

/**
 * 版本升级接口
 */
public interface UpdateVersionView {


    /**
     * 显示版本信息
     * @param bean
     */
    void showUpdateContent(UpdateVersionContentBean bean);

    /**
     * 服务器上的版本号
     * @param versionCode
     */
    void setServerVersionCode(int versionCode);

    /**
     * 设置强制升级
     * @param forceUpdate 强制升级标识 --  true 强制， false 可取消
     */
    void setForceUpdate(boolean forceUpdate);

    /**
     * 升级类型
     * @param updateType
     */
    void setUpdateType(String updateType);

    /**
     * 升级对话框是否可以取消显示
     * @param isCancel
     */
    void setCancelable(boolean isCancel);

    /**
     * 隐藏升级对话框
     */
    void dismiss();
}
