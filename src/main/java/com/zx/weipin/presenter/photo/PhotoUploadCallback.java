package com.zx.weipin.presenter.photo;

/**
 * Result of a PhotoUploader upload; onUploadError may arrive more than once for one upload.
 */
public interface PhotoUploadCallback {

    void onUploadSuccess(String picUrl, String flowId);

    void onUploadError();

}
