/*
 * Uploads an existing image file through HttpManager.upload inside a NetworkTask and turns the
 * reply into one PhotoUploadCallback call. doInBackground builds the request envelope of inCode,
 * tokenId and an empty content map, and stores the parsed PhotoBean in the task's response field.
 * onPostExecute then reads that field to choose success or error. A missing file reports an error
 * at once, without starting any task.
 */
package com.zx.weipin.presenter.photo;

import android.app.Activity;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.PhotoBean;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传
 */

public class PhotoUploader {

    private static final String TAG = PhotoUploader.class.getName();
    private final Activity activity;
    private final PhotoUploadCallback callback;

    public PhotoUploader(final Activity activity, final PhotoUploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 上传图片
     *
     * @param file
     */
    public void uploadPhoto(final File file) {
        // A null file throws NullPointerException here. A path that does not exist calls
        // onUploadError synchronously, before uploadPhoto returns.
        if (file.exists()) {
            NetworkTask task = new NetworkTask(activity) {
                private PhotoBean response;

                @Override
                public void onPostExecute() {
                    // A null response, after an exception, is an error too.
                    if (response != null) {
                        // Only status 200 counts as success; any other status, e.g. 500, goes to
                        // onUploadError with no message.
                        if (response.getStatus() == 200) {
                            String flowId = response.getContent().getFlowId();
                            String picUrl = response.getContent().getPicFullUrl();
                            callback.onUploadSuccess(picUrl, flowId);
                        } else {
                            callback.onUploadError();
                        }
                    } else {
                        callback.onUploadError();
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        Map<String, String> data = new HashMap<String, String>();
                        Map<String, Object> basePararm = new HashMap<String, Object>();
                        basePararm.put("inCode", "100068");
                        ApplicationInfo info = ApplicationInfo.getInstance();
                        basePararm.put("tokenId", info.getTokenId());
                        basePararm.put("content", data);
                        response = HttpManager.upload(basePararm, file,
                                PhotoBean.class);
                    } catch (Exception e) {
                        // The exception is only printed, so response stays null and onPostExecute
                        // reports an error.
                        e.printStackTrace();
                    }
                }
            };
            task.execute();
        } else {
            callback.onUploadError();
        }
    }
}
