/*
 * Receives the outcome of a photo upload from PhotoUploadPresenter.
 */
package com.zx.weipin.presenter.photo;

public interface PhotoUploadView {

    void onUploadSuccess(String picFullUrl, String flowId);

    void onUploadFailed();
}
