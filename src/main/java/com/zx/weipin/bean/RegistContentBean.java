/*
 * Holds the user record found in a RegistBean's content as twelve read-only String fields. Among
 * them are the id, name, tokenId, avatar URL, auth state and courier details.
 */
package com.zx.weipin.bean;

/**
 * 登录、注册和用户信息返回的用户数据
 */
public class RegistContentBean {
    private String userId;
    private String userName;
    private String userBill;
    /**
     * Only reachable through getTokenId(). Nothing here copies it into ApplicationInfo, so a
     * caller must do that and then call cacheInfo() for it to persist.
     */
    private String tokenId;
    private String headImgPicFullUrl;
    private String authState;
    private String authStateName;
    private String courierCompanyName;
    private String courierId;
    private String courierType;
    private String starLevel;
    private String info;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserBill() {
        return userBill;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getHeadImgPicFullUrl() {
        return headImgPicFullUrl;
    }

    public String getAuthState() {
        return authState;
    }

    public String getAuthStateName() {
        return authStateName;
    }

    public String getCourierCompanyName() {
        return courierCompanyName;
    }

    public String getCourierId() {
        return courierId;
    }

    public String getCourierType() {
        return courierType;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getInfo() {
        return info;
    }
}
