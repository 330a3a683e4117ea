/*
 * Sends three server calls for the home screen. Each call is a map holding an inCode, the session
 * tokenId and a content map, and each is passed to HttpManager.request. loadHomeData and
 * loadUserInfo run inside a NetworkTask: doInBackground stores the parsed response in a field, and
 * onPostExecute reads that field and reports to the HomeDataCallback. loadUserInfo also copies the
 * user fields into the ApplicationInfo singleton and caches them. postLocation runs on its own
 * thread and sends the new position together with the rows still pending in RecordAddressDao. It
 * never reports back, and on failure it stores the position so the next post sends it again.
 */
package com.zx.weipin.mvp.presenter.index;

import android.app.Activity;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.HomeBean;
import com.zx.weipin.bean.RegistBean;
import com.zx.weipin.bean.RegistContentBean;
import com.zx.weipin.bean.db.RecordAddressBean;
import com.zx.weipin.db.RecordAddressDao;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责首页数据加载和定位上报
 */
public class HomeDataLoader {
    private static final String TAG = HomeDataLoader.class.getName();
    private final Activity activity;
    /**
     * Every result of loadHomeData and loadUserInfo arrives here; postLocation never calls it.
     */
    private final HomeDataCallback callback;
    
    public HomeDataLoader(Activity activity, HomeDataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    /**
     * 加载首页数据
     */
    public void loadHomeData() {
        // The homeBean field carries the response from doInBackground to onPostExecute.
        NetworkTask task = new NetworkTask(activity) {
            
            private HomeBean homeBean;
            
            @Override
            public void onPostExecute() {
                // Only status 200 with a non-null content reaches onHomeDataLoaded; any other
                // status and a null response go to onError.
                if (homeBean != null) {
                    if (homeBean.getStatus() == 200) {
                        HomeBean.HomeContentBean contentBean = homeBean.getContent();
                        // A 200 status with a null content falls through without any callback, so
                        // the listener hears nothing for that case.
                        if (contentBean != null) {
                            callback.onHomeDataLoaded(contentBean);
                        }
                    } else {
                        // 业务错误(501)或服务器错误
                        callback.onError(homeBean.getErrorCode(), homeBean.getMessage());
                    }
                } else {
                    // Empty code and message stand for a missing response. This includes a request
                    // that threw in doInBackground, because the exception leaves homeBean null.
                    callback.onError("", "");
                }
            }
            
            @Override
            public void doInBackground() {
                // The home request sends an empty content map, so only the inCode and the tokenId
                // identify it.
                Map<String, Object> contentMap = new HashMap<String, Object>();
                
                ApplicationInfo appInfo = ApplicationInfo.getInstance();
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("inCode", "100067");
                paramMap.put("tokenId", appInfo.getTokenId());
                paramMap.put("content", contentMap);
                
                try {
                    homeBean = HttpManager.request(activity, paramMap,
                            HomeBean.class, true);
                } catch (Exception e) {
                    // The exception is only printed; homeBean stays null, and onPostExecute then
                    // reports onError with empty strings.
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
    
    /**
     * 上报定位信息
     */
    public void postLocation(final double latitude, final double longitude) {
        // A post goes out only when the auth state is "1", a user phone is set and neither
        // coordinate is exactly zero. A zero value counts as no fix, so a position of (0, 120.1)
        // is skipped silently.
        if ("1".equals(ApplicationInfo.getInstance().getAuthState()) &&
                !StringUtil.isBlank(ApplicationInfo.getInstance().getUserPhone())
                && latitude != 0 && longitude != 0) {
            LogUtil.debug(TAG, "post location ing");
            // A plain thread is used instead of a NetworkTask, so no UI step follows and nothing
            // reports the outcome.
            new Thread(new Runnable() {
                
                // Kept outside the try block so the check after it sees null when the request
                // threw.
                private RegistBean registBean;
                
                @Override
                public void run() {
                    List<RecordAddressBean> addressBeans = new ArrayList<RecordAddressBean>();
                    LogUtil.debug(TAG,
                            "postLocation2Server longitude:" + longitude);
                    LogUtil.debug(TAG,
                            "postLocation2Server latitude:" + latitude);
                    
                    RecordAddressBean addressBean = new RecordAddressBean();
                    addressBean.setBillId(ApplicationInfo.getInstance().getUserPhone());
                    addressBean.setLatitude(String.valueOf(latitude));
                    addressBean.setLongitude(String.valueOf(longitude));
                    // The time stamp is formatted with the pattern held in the current_date string
                    // resource.
                    addressBean.setTime(DateUtil.formatCurrentTime(AppUtil.getString(R.string.current_date)));
                    addressBeans.add(addressBean);
                    // Positions that could not be posted before go with this one.
                    RecordAddressDao records = RecordAddressDao.getInstance(activity);
                    List<RecordAddressBean> pending = records.queryPendingRecords();
                    if (pending != null) {
                        addressBeans.addAll(pending);
                    }
                    
                    Map<String, Object> contentMap = new HashMap<String, Object>();
                    contentMap.put("gpsList", addressBeans);
                    
                    ApplicationInfo appInfo = ApplicationInfo.getInstance();
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("inCode", "100086");
                    paramMap.put("tokenId", appInfo.getTokenId());
                    paramMap.put("content", contentMap);
                    
                    try {
                        // On success only the earlier pending rows are marked as posted; the new
                        // position was never stored, so it has nothing to mark.
                        registBean = HttpManager.request(activity, paramMap,
                                RegistBean.class, false);
                        if (registBean != null) {
                            if (registBean.getStatus() != 200) {
                                LogUtil.debug(TAG,
                                        "location to server :unsuccess");
                            } else {
                                LogUtil.debug(TAG, "location to server :success");
                                records.markPosted(pending);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This covers a non-200 status, a null response and a thrown request alike.
                    // The earlier rows stay pending and the new position joins them, so the next
                    // successful post sends all of them. Note that the arguments here pass
                    // longitude before latitude.
                    if (registBean == null || registBean.getStatus() != 200) {
                        // Kept to be posted with the next position.
                        records.insertRecord(String.valueOf(System.currentTimeMillis()), String.valueOf(longitude),
                                String.valueOf(latitude), 1, "", ApplicationInfo.getInstance().getUserPhone());
                    }
                }
            }).start();
        }
    }
    
    /**
     * 刷新用户信息
     */
    public void loadUserInfo() {
        
        // The registBean field carries the response from doInBackground to onPostExecute.
        NetworkTask task = new NetworkTask(activity) {
            
            public RegistBean registBean;
            
            @Override
            public void onPostExecute() {
                if (registBean != null) {
                    // A 200 status with a null content goes to onError with the response's own
                    // code and message, whereas loadHomeData stays silent in that case.
                    if (registBean.getStatus() == 200
                            && registBean.getContent() != null) {
                        RegistContentBean contentBean = registBean.getContent();
                        ApplicationInfo appInfo = ApplicationInfo.getInstance();
                        appInfo.setUserName(contentBean.getUserName());
                        appInfo.setStarLevel(contentBean.getStarLevel());
                        // The phone comes from the bill field, and the user type comes from the
                        // courier type.
                        appInfo.setUserPhone(contentBean.getUserBill());
                        appInfo.setUserId(contentBean.getUserId());
                        // The local file path is cleared on every refresh, while the picture URL
                        // comes from the server.
                        appInfo.setUserFilePath("");
                        appInfo.setUserPicture(contentBean.getHeadImgPicFullUrl());
                        appInfo.setAuthStateName(contentBean.getAuthStateName());
                        appInfo.setAuthState(contentBean.getAuthState());
                        appInfo.setCourierCompanyName(contentBean.getCourierCompanyName());
                        appInfo.setCourierId(contentBean.getCourierId());
                        appInfo.setUserType(contentBean.getCourierType());
                        // Caching runs only after every setter, so the stored copy holds the whole
                        // new set.
                        appInfo.cacheInfo();
                        
                        // Called after cacheInfo, so the listener already sees the updated
                        // ApplicationInfo.
                        callback.onUserInfoLoaded();
                    } else {
                        callback.onError(registBean.getErrorCode(), registBean.getMessage());
                    }
                } else {
                    callback.onError("", "");
                }
            }
            
            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                // The user is identified by the userId already held in ApplicationInfo.
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());
                
                ApplicationInfo appInfo = ApplicationInfo.getInstance();
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("inCode", "100048");
                paramMap.put("tokenId", appInfo.getTokenId());
                paramMap.put("content", contentMap);
                
                try {
                    // This call uses the application context rather than the activity.
                    registBean = HttpManager.request(AppUtil.getAppContext(),
                            paramMap,
                            RegistBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
