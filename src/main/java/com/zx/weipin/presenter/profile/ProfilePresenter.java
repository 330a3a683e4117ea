/*
 * Drives the profile screen. It fills the view with the cache size, the version text and the
 * stored avatar. It puts the photo picker behind camera and storage permissions, and hands avatar
 * upload and logout to a ProfileActions whose results come back through the ProfileCallback
 * methods here. The view is set once in the constructor; callback methods check it for null, while
 * loadVersionInfo and showPersonIcon use it directly.
 */
package com.zx.weipin.presenter.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.update.PackageUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.file.CacheSizeUtil;

/**
 * 个人中心界面
 * <p/>
 * presenter
 */

public class ProfilePresenter extends ViewReference<ProfileView> implements ProfileCallback {

    private final Activity activity;
    private final ProfileActions actions;
    private static final String TAG = ProfilePresenter.class.getName();

    public ProfilePresenter(final Activity activity, ProfileView view) {
        setView(view);
        this.activity = activity;
        actions = new ProfileActions(activity, this);
    }

    /**
     * 加载缓存大小与版本信息
     */
    private void loadVersionInfo() {
        // 缓存大小
        String cacheSize = CacheSizeUtil.getCacheSize();
        // No null check on view here; refreshProfile checks it before calling in.
        view.showCacheSize(cacheSize);
        // 版本号
        String version = "v" + PackageUtil.getVersionName(activity);
        // Example: a version name of 2.1 is shown as v2.1.
        view.showVersion(version);
        showPersonIcon();
    }

    /**
     * 请求读取SD卡权限
     *
     * @param requestCode
     */
    public void requestStoragePermission(int requestCode) {
        // Asks for CAMERA and WRITE_EXTERNAL_STORAGE unless the camera and storage reads are allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The result of the system request is delivered to the activity under requestCode.
                requestPermissionsWithRationale(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        AppUtil.getString(R.string.mis_permission_rationale), requestCode);
            } else {
                // When access is already granted, or below JELLY_BEAN, the photo dialog opens at once.
                view.showPhotoDialog();
            }
        } else {
            view.showPhotoDialog();
        }
    }

    @Override
    public void showAvatar(String fileUrl) {
        // 显示头像
        if (view != null) {
            // Reached from ProfileActions.saveFlow after a save succeeds, so the view gets
            // onAvatarSaved rather than showAvatar.
            view.onAvatarSaved(fileUrl);
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissionsWithRationale(final String[] permissions, final String rationale, final int requestCode) {
        // Only the first permission decides whether a rationale dialog appears, and an empty array
        // throws ArrayIndexOutOfBoundsException. Cancel closes the dialog without requesting
        // anything.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void showLoading() {
        // 显示loading
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * Starts the upload without calling showLoading. ProfileActions calls hideLoading when the
     * chain ends, except for a blank path.
     */
    public void uploadPhoto(String picPath) {
        // 上传图片
        actions.uploadAvatar(picPath);
    }

    @Override
    public void hideLoading() {
        // 隐藏loading
        if (view != null) {
            view.hideLoading();
        }
    }

    public void refreshProfile() {
        // 请求数据
        if (view != null) {
            loadVersionInfo();
        }
    }

    @Override
    public void onLogout() {
        // 成功登出
        if (view != null) {
            // Session data is cleared only when a view is attached. With no view, neither the
            // clear nor onLogoutSuccess happens.
            ApplicationInfo.getInstance().clearAll();
            view.onLogoutSuccess();
        }
    }

    /**
     * 显示图片
     */
    public void showPersonIcon() {
        // Prefers the stored picture URL over the local file path. Example: a blank URL with path
        // /x.jpg shows /x.jpg, and if both are blank the current avatar is left untouched.
        String ePath = "";
        if (!StringUtil.isBlank(ApplicationInfo
                .getInstance().getUserPicture())) {
            ePath = ApplicationInfo.getInstance().getUserPicture();
        } else if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            ePath = ApplicationInfo.getInstance().getUserFilePath();
        }
        LogUtil.debug(TAG, "setPersonIcon path: " + ePath);
        if (!StringUtil.isBlank(ePath)) {
            // Also uses view without a check, so callers must ensure a view is set.
            view.showAvatar(ePath);
        }
    }

    /**
     * 登出
     */
    public void startLogout() {
        // Passes the presenter's activity; ProfileActions reports back through onLogout.
        actions.logout(activity);
    }

}
