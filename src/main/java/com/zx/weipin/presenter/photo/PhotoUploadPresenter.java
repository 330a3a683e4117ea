/*
 * Connects a PhotoUploadView to a PhotoUploader. uploadPhoto hands the file to the uploader, which
 * reports back through this presenter's callback methods, and each result is forwarded to the view
 * only while a view is set.
 */
package com.zx.weipin.presenter.photo;

import android.app.Activity;

import com.zx.weipin.mvp.ViewReference;

import java.io.File;

/**
 * 照片上传界面
 * <p/>
 * presenter
 */

public class PhotoUploadPresenter extends ViewReference<PhotoUploadView> implements PhotoUploadCallback {

    private final Activity activity;
    private final PhotoUploader uploader;

    public PhotoUploadPresenter(final Activity activity, PhotoUploadView view) {
        setView(view);
        this.activity = activity;
        uploader = new PhotoUploader(activity, this);
    }

    public void uploadPhoto(File file) {
        uploader.uploadPhoto(file);
    }

    @Override
    public void onUploadSuccess(String picUrl, String flowId) {
        // Results that arrive after the view is cleared are dropped.
        if (view != null) {
            view.onUploadSuccess(picUrl, flowId);
        }
    }

    /**
     * Upload errors are reported to the view as onUploadFailed.
     */
    @Override
    public void onUploadError() {
        if (view != null) {
            view.onUploadFailed();
        }
    }
}
