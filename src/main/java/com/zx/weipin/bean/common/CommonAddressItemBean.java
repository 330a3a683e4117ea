/*
 * Holds one route record: numeric codes and matching names for the source and destination
 * province, region and county, plus betweenPlace and detPlace text, remark, route fields and owner
 * ids. Each field has a plain getter and setter with no checks, so values are stored exactly as
 * given, and unset fields stay null for strings or 0 for numbers.
 */
package com.zx.weipin.bean.common;

public class CommonAddressItemBean {
    /**
     * carSourceId is an int, while opId, roadCode and userId are long; values beyond the int range
     * cannot be held in this field.
     */
    private int carSourceId;
    /**
     * Place codes are primitive ints, so a record without one reads back as 0 rather than null,
     * unlike the String name beside it.
     */
    private int desCounty;//" 目的地县
    private String desCountyName;//" 目的地县名称
    private int desProvince;//" 目的地省
    private String desProvinceName;//" 目的地省名称
    private int desRegion;//" 目的地市
    private String desRegionName;//" 目的地市名称
    private String detPlace;//" 具体地址
    private long opId;
    private String remark;//" 备注
    private long roadCode;
    /**
     * roadDel is kept as a String rather than a boolean, so any text the sender provides is stored
     * unchanged.
     */
    private String roadDel;//" 是否删除
    /**
     * No range check is applied; any int is accepted and returned as is.
     */
    private int roadType;//" 路线类型

    /**
     * betweenPlace, createDate and the source, user and vehicle fields are declared at the bottom
     * of the class; Java lets methods use fields declared later.
     */
    public String getBetweenPlace() {
        return betweenPlace;
    }

    public int getCarSourceId() {
        return carSourceId;
    }

    /**
     * createDate is a String, so no date parsing or format check happens in this bean.
     */
    public String getCreateDate() {
        return createDate;
    }

    public int getDesCounty() {
        return desCounty;
    }

    public String getDesCountyName() {
        return desCountyName;
    }

    public int getDesProvince() {
        return desProvince;
    }

    public String getDesProvinceName() {
        return desProvinceName;
    }

    public int getDesRegion() {
        return desRegion;
    }

    public String getDesRegionName() {
        return desRegionName;
    }

    public String getDetPlace() {
        return detPlace;
    }

    public long getOpId() {
        return opId;
    }

    public String getRemark() {
        return remark;
    }

    public long getRoadCode() {
        return roadCode;
    }

    public String getRoadDel() {
        return roadDel;
    }

    public int getRoadType() {
        return roadType;
    }

    public int getSourceCounty() {
        return sourceCounty;
    }

    public String getSourceCountyName() {
        return sourceCountyName;
    }

    public int getSourceProvince() {
        return sourceProvince;
    }

    public String getSourceProvinceName() {
        return sourceProvinceName;
    }

    public int getSourceRegion() {
        return sourceRegion;
    }

    public String getSourceRegionName() {
        return sourceRegionName;
    }

    /**
     * Returns 0 when userId was never set, since the field is a primitive long.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * vehicleCode is an int like the place codes, so it too defaults to 0.
     */
    public int getVehicleCode() {
        return vehicleCode;
    }

    public void setBetweenPlace(String betweenPlace) {
        this.betweenPlace = betweenPlace;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDesCounty(int desCounty) {
        this.desCounty = desCounty;
    }

    public void setDesCountyName(String desCountyName) {
        this.desCountyName = desCountyName;
    }

    public void setDesProvince(int desProvince) {
        this.desProvince = desProvince;
    }

    public void setDesProvinceName(String desProvinceName) {
        this.desProvinceName = desProvinceName;
    }

    public void setDesRegion(int desRegion) {
        this.desRegion = desRegion;
    }

    public void setDesRegionName(String desRegionName) {
        this.desRegionName = desRegionName;
    }

    public void setDetPlace(String detPlace) {
        this.detPlace = detPlace;
    }

    public void setOpId(long opId) {
        this.opId = opId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoadCode(long roadCode) {
        this.roadCode = roadCode;
    }

    public void setRoadDel(String roadDel) {
        this.roadDel = roadDel;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public void setSourceCounty(int sourceCounty) {
        this.sourceCounty = sourceCounty;
    }

    public void setSourceCountyName(String sourceCountyName) {
        this.sourceCountyName = sourceCountyName;
    }

    public void setSourceProvince(int sourceProvince) {
        this.sourceProvince = sourceProvince;
    }

    public void setSourceProvinceName(String sourceProvinceName) {
        this.sourceProvinceName = sourceProvinceName;
    }

    public void setSourceRegion(int sourceRegion) {
        this.sourceRegion = sourceRegion;
    }

    public void setSourceRegionName(String sourceRegionName) {
        this.sourceRegionName = sourceRegionName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVehicleCode(int vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    private String betweenPlace;//" 途经地点
    private String createDate;
    private int sourceCounty;//" 出发地县
    private String sourceCountyName;//" 出发地县名称
    private int sourceProvince;//" 出发地省
    private String sourceProvinceName;//" 出发地省名称
    private int sourceRegion;//" 出发地市
    private String sourceRegionName;//" 出发地市名称
    private long userId;//" 用户ID
    private int vehicleCode;


}
