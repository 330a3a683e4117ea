/*
 * Runs the three network calls behind the form, loading saved data, uploading up to three photos
 * and saving the form, and reports outcomes through an AuthenListener. Each call is an anonymous
 * task: doInBackground builds a map of inCode, tokenId and content and stores the parsed reply in
 * a field, which onPostExecute then inspects by status. Uploads are chained, each finished upload
 * starting the next slot, so photos go out one at a time in slot order.
 */
package com.zx.weipin.courier.authen;

import android.app.Activity;
import android.util.SparseArray;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.common.EchoDataBean;
import com.zx.weipin.bean.common.PhotoBean;
import com.zx.weipin.bean.request.AuthenUserRequestBean;
import com.zx.weipin.constants.ResultCodes;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthenRequester {
    private static final String TAG = AuthenRequester.class.getName();

    private final AuthenListener listener;
    private final Activity activity;

    public AuthenRequester(Activity activity, AuthenListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAuthenInfo() {
        // Logs only whether a token is present, masking its value.
        LogUtil.debug(TAG, "ApplicationInfo.getInstance().getTokenId():"
                + (StringUtil.isBlank(ApplicationInfo.getInstance().getTokenId()) ? "" : "***"));
        ProgressTask task = new ProgressTask(activity) {
            // Written by doInBackground and read by onPostExecute; stays null if the request
            // throws, which counts as a load failure.
            private EchoDataBean echoData;
            @Override
            public void onPostExecute() {
                if (echoData != null) {
                    // Status 200 with content goes to onEchoLoaded; 200 without content and 403
                    // produce no callback; any other status or a null reply reports onLoadFailed.
                    if (echoData.getStatus() == 200) {
                        if (echoData.getContent() != null) {
                            EchoDataBean.EchoDataContentBean content = echoData.getContent();
                            listener.onEchoLoaded(content);
                        }
                    } else if (echoData.getStatus() != 403) {
                        listener.onLoadFailed();
                    }
                } else {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> contentMap = new HashMap<String, String>();
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());

                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("inCode", ResultCodes.codeTwo);
                requestParams.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                requestParams.put("content", contentMap);
                try {
                    echoData = HttpManager.request(activity, requestParams, EchoDataBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return activity.getString(R.string.init_authen_tips);
            }
        };
        task.execute();
        task.setCancelable(false);
    }

    /**
     * Uploads the photo at this slot, then continues with the next slot. Blank slots are skipped
     * by recursing straight to index + 1. Example: only slot 1 has a path, so 0 is skipped, 1
     * uploads, 2 is skipped, and at 3 onUploadComplete fires.
     */
    public void uploadImages(final SparseArray<String> images, final int index) {
        final String imgFilePath = images.get(index);

        if (!StringUtil.isBlank(imgFilePath)) {
            final File imgFile = new File(imgFilePath);

            // 依次上传各位置的图片，最后一张完成后回调
            NetworkTask task = new NetworkTask(activity) {
                // Stays null if compression or upload throws; onPostExecute then does nothing, so
                // the chain stops there.
                private PhotoBean photo;

                @Override
                public void onPostExecute() {
                    if (photo != null) {
                        if (photo.getStatus() == 200) {
                            // The upload's flow id is handed to the listener as the new id for
                            // this slot.
                            String imgUrl = photo.getContent().getFlowId();
                            listener.onImageUploaded(index, imgUrl);
                            // Slot 2 is the last, so its success ends the chain. When slot 2 is
                            // blank, the end comes instead from the index > 2 branch below.
                            if (index == 2) {
                            	listener.onUploadComplete();
                            } else if (index < 2) {
                            	uploadImages(images, (index + 1));
                            }
                        } else {
                            // A non-200 reply shows a toast, reports failure and does not continue
                            // to later slots.
                            AppUtil.showToastRes(R.string.pic_post_unsuccess);
                            listener.onUploadFailed();
                        }
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        // The image is compressed before upload, and the compressed file is what
                        // gets sent.
                        File photoFile = FileUtils.compressImage(imgFile.getAbsolutePath());

                        Map<String, String> content = new HashMap<String, String>();
                        Map<String, Object> requestParams = new HashMap<String, Object>();
                        requestParams.put("inCode", "100068");
                        requestParams.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                        requestParams.put("content", content);
                        photo = HttpManager.upload(requestParams, photoFile, PhotoBean.class);
                    } catch (Exception e) {
                    	listener.onUploadFailed();
                        e.printStackTrace();
                    }
                }
            };
            task.execute();
        } else {
        	// Index 3 is reached only by stepping past a blank slot 2, so it marks the end of the
        	// chain.
        	if (index > 2) {
        		listener.onUploadComplete();
            } else {
                uploadImages(images, (index + 1));
            }
        }
    }

    public void saveAuthen(final AuthenUserRequestBean authenBean) {
        new NetworkTask(activity) {
            private CommonInfoBean result;
            @Override
            public void onPostExecute() {
                // Called before the reply is examined, so the loading indicator is dismissed
                // whatever the outcome.
                listener.onRequestFinished();
                if (result != null) {
                    // Only status 200 with a flag equal to ServerConfig.trueValue counts as saved
                    // and triggers onSaveSuccess. 501 shows the server's own message, 500 and a
                    // null reply show fixed messages, and other statuses show nothing.
                    if (result.getStatus() == 200) {
                        if (result.getContent() != null) {
                            String resultFlag = result.getContent().getFlag();
                            if (ServerConfig.trueValue.equals(resultFlag)) {
                                AppUtil.showToast(activity.getString(R.string.save_authen_success));
                                listener.onSaveSuccess();
                            } else {
                                AppUtil.showToast(activity.getString(R.string.save_authen_error));
                            }
                        }
                    } else if (result.getStatus() == 501) {
                        AppUtil.showToast(result.getMessage());
                    } else if (result.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> contentMap = new HashMap<String, String>();
                contentMap.put("authState", authenBean.getAuthState());
                contentMap.put("cityId", authenBean.getCityId());
                contentMap.put("cityName", authenBean.getCityName());
                contentMap.put("countyId", authenBean.getCountyId());
                contentMap.put("countyName", authenBean.getCountyName());
                contentMap.put("courierCompanyId", authenBean.getCourierCompanyId());
                contentMap.put("courierCompanyName", authenBean.getCourierCompanyName());
                contentMap.put("courierName", authenBean.getCourierName());
                contentMap.put("idCode", authenBean.getIdCode());
                contentMap.put("imgId", authenBean.getImgId());
                // The courier type comes from the logged-in user's stored type, not from the bean.
                contentMap.put("courierType", ApplicationInfo.getInstance().getUserType());
                contentMap.put("provinceId", authenBean.getProvinceId());
                contentMap.put("provinceName", authenBean.getProvinceName());
                contentMap.put("remark", authenBean.getRemark());
                contentMap.put("courierId", authenBean.getCourierId());

                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("inCode", ResultCodes.ICODE_AUTHEN);
                requestParams.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                requestParams.put("content", contentMap);
                try {
                    this.result = HttpManager.request(activity, requestParams, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
