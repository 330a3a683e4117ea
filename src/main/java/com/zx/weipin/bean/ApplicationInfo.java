/*
 * Keeps the logged-in user's session as a lazily created singleton whose fields are loaded from
 * the private SharedPreferences file named by PREFS when the instance is built. Setters change
 * only the in-memory copy, and nothing reaches storage until cacheInfo() writes every field at
 * once, so callers must call it after a batch of setters for the values to survive a restart.
 * clearAll() wipes the stored session except the phone number and swaps in a fresh instance read
 * back from storage.
 */
package com.zx.weipin.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.zx.weipin.util.AppUtil;

/**
 * 当前登录用户的会话信息，cacheInfo保存到本地，重启后仍在
 */
public class ApplicationInfo {

    /**
     * Name of the preferences file; the constructor, cacheInfo() and clearAll() all go through
     * prefs(), so the 17 keys below share this one file.
     */
    private static final String PREFS = "applicationInfo";
    /**
     * Replaced by clearAll(), so code that kept the old reference still sees the logged-out user's
     * values; fetch it through getInstance() each time.
     */
    private static ApplicationInfo instance;

    private boolean login;
    private String tokenId;
    private String userId;
    private String userName;
    private String userPhone;
    private String userPicture;
    private String userFilePath;
    private String userType;
    private String authState;
    private String authStateName;
    private String courierCompanyName;
    private String courierId;
    private String starLevel;
    private String isBindCard;
    private String pushAppId;
    private String pushChannelId;
    private String pushRelatId;

    /**
     * Defaults apply to keys that were never written: false for login and an empty string for each
     * text field. After a fresh install or clearAll(), every getter except getUserPhone() returns
     * "" rather than null, unless a setter later stores null in memory.
     */
    private ApplicationInfo() {
        SharedPreferences prefs = prefs();
        login = prefs.getBoolean("login", false);
        tokenId = prefs.getString("tokenId", "");
        userId = prefs.getString("userId", "");
        userName = prefs.getString("userName", "");
        userPhone = prefs.getString("userPhone", "");
        userPicture = prefs.getString("userPicture", "");
        userFilePath = prefs.getString("userFilePath", "");
        userType = prefs.getString("userType", "");
        authState = prefs.getString("authState", "");
        authStateName = prefs.getString("authStateName", "");
        courierCompanyName = prefs.getString("courierCompanyName", "");
        courierId = prefs.getString("courierId", "");
        starLevel = prefs.getString("starLevel", "");
        isBindCard = prefs.getString("isBindCard", "");
        pushAppId = prefs.getString("pushAppId", "");
        pushChannelId = prefs.getString("pushChannelId", "");
        pushRelatId = prefs.getString("pushRelatId", "");
    }

    /**
     * Synchronized so two threads on first use can't build two instances and read the preferences
     * twice.
     */
    public static synchronized ApplicationInfo getInstance() {
        if (instance == null) {
            instance = new ApplicationInfo();
        }
        return instance;
    }

    /**
     * Every read and write in this class goes through this one private file. Context.MODE_PRIVATE
     * keeps it readable only by this app.
     */
    private static SharedPreferences prefs() {
        return AppUtil.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存当前信息
     */
    public void cacheInfo() {
        // commit() writes synchronously on the calling thread, so this blocks until the file is
        // saved. The key names must match those read in the constructor exactly, or values
        // silently fall back to defaults on the next load. A field holding null is passed to
        // putString, which removes that key, so it reloads as an empty string.
        prefs().edit().putBoolean("login", login)
                .putString("tokenId", tokenId)
                .putString("userId", userId)
                .putString("userName", userName)
                .putString("userPhone", userPhone)
                .putString("userPicture", userPicture)
                .putString("userFilePath", userFilePath)
                .putString("userType", userType)
                .putString("authState", authState)
                .putString("authStateName", authStateName)
                .putString("courierCompanyName", courierCompanyName)
                .putString("courierId", courierId)
                .putString("starLevel", starLevel)
                .putString("isBindCard", isBindCard)
                .putString("pushAppId", pushAppId)
                .putString("pushChannelId", pushChannelId)
                .putString("pushRelatId", pushRelatId)
                .commit();
    }

    /**
     * 退出登录，清除会话，保留手机号
     */
    public void clearAll() {
        // The phone number is read before the clear so it survives it. After the commit, the new
        // instance loads login=false, that phone number and "" for everything else.
        String phone = userPhone;
        prefs().edit().clear().putString("userPhone", phone).commit();
        instance = new ApplicationInfo();
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getUserFilePath() {
        return userFilePath;
    }

    public void setUserFilePath(String userFilePath) {
        this.userFilePath = userFilePath;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getAuthStateName() {
        return authStateName;
    }

    public void setAuthStateName(String authStateName) {
        this.authStateName = authStateName;
    }

    public String getCourierCompanyName() {
        return courierCompanyName;
    }

    public void setCourierCompanyName(String courierCompanyName) {
        this.courierCompanyName = courierCompanyName;
    }

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public String getPushRelatId() {
        return pushRelatId;
    }

    public void setPushRelatId(String pushRelatId) {
        this.pushRelatId = pushRelatId;
    }
}
