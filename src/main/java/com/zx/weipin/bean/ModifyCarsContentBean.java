/*
 * Holds the details of one vehicle record as String fields: plate, model and type codes with their
 * display names, dimensions, load, location and image references. Each getter returns its field
 * and each setter overwrites it with no checks, so numbers such as weight, sizes and coordinates
 * must be parsed by the caller, and any field never set is null. Several values come in pairs of a
 * code and a name, such as cityId and cityName or vehicleType and vehicleTypeName, and nothing in
 * the class keeps a pair consistent.
 */
package com.zx.weipin.bean;

public class ModifyCarsContentBean {

	/**
	 * Kept as text, so an empty or non-numeric value only fails when a caller parses it; for
	 * example Double.parseDouble("") throws NumberFormatException.
	 */
	private String  actualWeight;              //实际承重
	private String  authNoReason;
	/**
	 * Region is described at three levels, province, city and county, each as an id and a name;
	 * the class does not check that the county lies in the given city.
	 */
	private String  cityId;
	private String  cityName;
	private String  countyId;
	private String  countyName;
	/**
	 * heightSize, lengthSize and widthSize are independent strings; nothing here checks that all
	 * three are present before they are used together.
	 */
	private String  heightSize;
	private String  idCode;
	/**
	 * Images appear twice: a plain field (idImg, vehicleHeadImg, vehicleTailImg) and a separate
	 * PicFullUrl field; setting one does not update the other.
	 */
	private String  idImg;
	private String  idImgPicFullUrl;
	private String  isSideDoor;                 //是否栏板
	/**
	 * isTail is a flag stored as a string, so its allowed values are whatever the setter receives.
	 */
	private String  isTail;
	/**
	 * Latitude and longitude are separate strings with no range check; a caller building a
	 * coordinate must parse both and handle either being null.
	 */
	private String  latitude;
	private String  lengthSize;
	private String  longitude;
	private String  plateNumber;          //车牌号
	private String  provinceId;
	private String  provinceName;
	private String  useRange;
	private String  useRangeName; 
	private String  vehicleAddress;
	private String  vehicleHeadImg;
	private String  vehicleHeadImgPicFullUrl;
	/**
	 * The class overrides neither equals nor hashCode, so two instances with the same vehicleId
	 * compare as different objects and collections treat them as separate entries.
	 */
	private String  vehicleId;          
	
	private String  vehicleModel;       //车型
	private String  vehicleModelName;   //车型名称
	
	
	private String  vehicleOwnBill;
	private String  vehicleOwnName;

	private String  vehicleTailImg;
	private String  vehicleTailImgPicFullUrl;
	private String  vehicleType;
	private String  vehicleTypeName;
	private String  widthSize;
	/**
	 * Getters return the stored reference directly; a null result means the setter was never
	 * called or was called with null.
	 */
	public String getActualWeight() {
		return actualWeight;
	}
	public String getAuthNoReason() {
		return authNoReason;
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
	public String getHeightSize() {
		return heightSize;
	}
	public String getIdCode() {
		return idCode;
	}
	public String getIdImg() {
		return idImg;
	}
	public String getIdImgPicFullUrl() {
		return idImgPicFullUrl;
	}
	public String getIsSideDoor() {
		return isSideDoor;
	}
	public String getIsTail() {
		return isTail;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLengthSize() {
		return lengthSize;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getUseRange() {
		return useRange;
	}
	public String getUseRangeName() {
		return useRangeName;
	}
	public String getVehicleAddress() {
		return vehicleAddress;
	}
	public String getVehicleHeadImg() {
		return vehicleHeadImg;
	}
	public String getVehicleHeadImgPicFullUrl() {
		return vehicleHeadImgPicFullUrl;
	}
	public String getVehicleId() {
		return vehicleId;
	}
	public String getVehicleModel() {
		return vehicleModel;
	}
	public String getVehicleModelName() {
		return vehicleModelName;
	}
	public String getVehicleOwnBill() {
		return vehicleOwnBill;
	}
	public String getVehicleOwnName() {
		return vehicleOwnName;
	}
	public String getVehicleTailImg() {
		return vehicleTailImg;
	}
	public String getVehicleTailImgPicFullUrl() {
		return vehicleTailImgPicFullUrl;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getVehicleTypeName() {
		return vehicleTypeName;
	}
	public String getWidthSize() {
		return widthSize;
	}
	/**
	 * Setters overwrite the field unconditionally; calling one with null clears the value.
	 */
	public void setActualWeight(String actualWeight) {
		this.actualWeight = actualWeight;
	}
	public void setAuthNoReason(String authNoReason) {
		this.authNoReason = authNoReason;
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
	public void setHeightSize(String heightSize) {
		this.heightSize = heightSize;
	}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public void setIdImg(String idImg) {
		this.idImg = idImg;
	}
	public void setIdImgPicFullUrl(String idImgPicFullUrl) {
		this.idImgPicFullUrl = idImgPicFullUrl;
	}
	public void setIsSideDoor(String isSideDoor) {
		this.isSideDoor = isSideDoor;
	}
	public void setIsTail(String isTail) {
		this.isTail = isTail;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLengthSize(String lengthSize) {
		this.lengthSize = lengthSize;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setUseRange(String useRange) {
		this.useRange = useRange;
	}
	public void setUseRangeName(String useRangeName) {
		this.useRangeName = useRangeName;
	}
	public void setVehicleAddress(String vehicleAddress) {
		this.vehicleAddress = vehicleAddress;
	}
	public void setVehicleHeadImg(String vehicleHeadImg) {
		this.vehicleHeadImg = vehicleHeadImg;
	}
	public void setVehicleHeadImgPicFullUrl(String vehicleHeadImgPicFullUrl) {
		this.vehicleHeadImgPicFullUrl = vehicleHeadImgPicFullUrl;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}
	public void setVehicleOwnBill(String vehicleOwnBill) {
		this.vehicleOwnBill = vehicleOwnBill;
	}
	public void setVehicleOwnName(String vehicleOwnName) {
		this.vehicleOwnName = vehicleOwnName;
	}
	public void setVehicleTailImg(String vehicleTailImg) {
		this.vehicleTailImg = vehicleTailImg;
	}
	public void setVehicleTailImgPicFullUrl(String vehicleTailImgPicFullUrl) {
		this.vehicleTailImgPicFullUrl = vehicleTailImgPicFullUrl;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}
	public void setWidthSize(String widthSize) {
		this.widthSize = widthSize;
	}
	
}
