/*
 * Runs the profile screen's network actions and reports their results to a ProfileCallback. logout
 * posts the user id in a ProgressTask and always ends in onLogout. Changing the avatar takes two
 * requests in order. uploadAvatar compresses and uploads the image, and on status 200 passes the
 * returned flowId and picture URL to saveFlow. saveFlow submits the flowId and, on a true flag,
 * shows the picture URL as the new avatar. Every request uses the same envelope of inCode, tokenId
 * and a content map, sent from doInBackground, with the reply held in the task's response field
 * for onPostExecute.
 */
package com.zx.weipin.presenter.profile;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.common.PhotoBean;
import com.zx.weipin.bean.common.PostPhotoBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 动作
 * 登出,头像上传
 */

public class ProfileActions {
    private static final String TAG = ProfileActions.class.getName();

    private final Activity activity;
    private final ProfileCallback callback;

    public ProfileActions(final Activity activity,
                          final ProfileCallback callback) {
        this.activity = activity;
        // One callback is shared by logout, uploadAvatar and saveFlow.
        this.callback = callback;
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        // Uses the activity argument, not the field, for both the progress task and the request.
        ProgressTask progressTask = new ProgressTask(activity) {
            public CommonInfoBean response;

            @Override
            public void onPostExecute() {
                // Runs whatever the request returned, including a failed or thrown request, so the
                // caller is logged out locally either way.
                callback.onLogout();
            }

            @Override
            public void doInBackground() {
                ApplicationInfo info = ApplicationInfo.getInstance();
                Map<String, String> data = new HashMap<String, String>();
                data.put("userId", info.getUserId());
                Map<String, Object> basePararm = new HashMap<String, Object>();
                basePararm.put("inCode", "620002");
                basePararm.put("tokenId", info.getTokenId());
                basePararm.put("content", data);
                try {
                    response = HttpManager.request(activity, basePararm,
                            CommonInfoBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return AppUtil.getString(R.string.logoutInfo);
            }
        };
        progressTask.execute();
    }

    /**
     * 上传头像
     *
     * @param path
     */
    public void uploadAvatar(String path) {
        // A blank path does nothing: no request, no callback, and hideLoading is never called.
        if (!StringUtil.isBlank(path)) {
            final File file = new File(path);
            NetworkTask task = new NetworkTask(activity) {
                private PhotoBean response;

                @Override
                public void onPostExecute() {
                    // A null response, from an exception or no reply, gives no toast and only
                    // hides the indicator.
                    if (response != null) {
                        // On status 200 loading stays visible; saveFlow hides it when the second
                        // request finishes.
                        if (response.getStatus() == 200) {
                            PostPhotoBean postPhoto = response.getContent();
                            String flowId = postPhoto.getFlowId();
                            String picUrl = postPhoto.getPicFullUrl();
                            // picUrl is passed as saveFlow's path, so it is the value later handed
                            // to showAvatar.
                            saveFlow(flowId, picUrl);
                        } else {
                            AppUtil.showToastRes(R.string.pic_post_unsuccess);
                            callback.hideLoading();
                        }
                    } else {
                        callback.hideLoading();
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        String filePath = file.getAbsolutePath();
                        // Uploads the file from FileUtils.compressImage, not the raw selected file.
                        File pictureFile = FileUtils
                                .compressImage(filePath);
                        Map<String, String> data = new HashMap<String, String>();
                        Map<String, Object> basePararm = new HashMap<String, Object>();
                        // Same inCode and envelope as PhotoUploader.uploadPhoto; only the uploaded
                        // file differs.
                        basePararm.put("inCode", "100068");
                        ApplicationInfo info = ApplicationInfo.getInstance();
                        basePararm.put("tokenId", info.getTokenId());
                        basePararm.put("content", data);
                        response = HttpManager.upload(basePararm, pictureFile,
                                PhotoBean.class);
                    } catch (Exception e) {
                        // Compression and upload failures are both caught here, leaving response
                        // null for onPostExecute.
                        e.printStackTrace();
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 保存头像
     *
     * @param flowId
     * @param path
     */
    public void saveFlow(final String flowId, final String path) {
        NetworkTask task = new NetworkTask(activity) {
            private CommonInfoBean response;

            @Override
            public void onPostExecute() {
                // Hidden first, so every outcome below, including a null response, clears the
                // indicator.
                callback.hideLoading();
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // A 200 reply with no content shows no toast and no avatar.
                        if (response.getContent() != null) {
                            String flag = response.getContent().getFlag();
                            // Any flag other than trueValue shows save_error. Only a match shows
                            // save_success and updates the avatar.
                            if (ServerConfig.trueValue.equals(flag)) {
                                AppUtil.showToast(activity
                                        .getString(R.string.save_success));
                                callback.showAvatar(path);
                            } else {
                                AppUtil.showToast(activity
                                        .getString(R.string.save_error));
                            }
                        }
                    } else if (response.getStatus() == 501) {
                        // Status 501 shows the server's own message text and 500 shows a fixed
                        // server_error string. Any other non-200 status shows nothing.
                        AppUtil.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    // A null response, from an exception or no reply, shows server_busy.
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> data = new HashMap<String, String>();
                // flowId comes from the uploadAvatar reply and is the only content field sent.
                data.put("flowId", flowId);
                Map<String, Object> basePararm = new HashMap<String, Object>();
                basePararm.put("inCode", "100077");
                ApplicationInfo info = ApplicationInfo.getInstance();
                basePararm.put("tokenId", info.getTokenId());
                basePararm.put("content", data);
                try {
                    response = HttpManager.request(activity, basePararm,
                            CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
