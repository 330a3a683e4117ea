package com.zx.weipin.presenter.photo;

/**
 * Result of a PhotoUploader upload, reported once on the main thread.
 */
public interface PhotoUploadCallback {

    void onUploadSuccess(String picUrl, String flowId);

    void onUploadError();

}
