/*
 * Mutable request holder for fourteen String fields: an auth state, province, city and county ids
 * with their names, courier company and courier ids with names, an id code, an image id and a
 * remark. Every setter overwrites its field without checks and every getter returns it unchanged,
 * so any field never set stays null. Callers build an empty instance and fill it field by field
 * before sending it.
 */
package com.zx.weipin.bean.request;

public class AuthenUserRequestBean {

    private String authState;
    /**
     * Each region level is stored as an id and a separate name; nothing here keeps the pair
     * consistent, so a caller changing one must also set the other.
     */
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    /**
     * Company and courier are likewise id plus name pairs with no link enforced between them.
     */
    private String courierCompanyId;
    private String courierCompanyName;
    private String courierId;
    private String courierName;
    private String idCode;
    private String imgId;
    private String provinceId;
    private String provinceName;
    private String remark;

    /**
     * The empty public no-argument constructor leaves every field null, which lets a caller or
     * serializer create the object first and set fields afterwards.
     */
    public AuthenUserRequestBean() {

    }

    public String getAuthState() {
        return authState;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCourierCompanyId() {
        return courierCompanyId;
    }

    public String getCourierCompanyName() {
        return courierCompanyName;
    }

    public String getCourierId() {
        return courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getImgId() {
        return imgId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRemark() {
        return remark;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCourierCompanyId(String courierCompanyId) {
        this.courierCompanyId = courierCompanyId;
    }

    public void setCourierCompanyName(String courierCompanyName) {
        this.courierCompanyName = courierCompanyName;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
