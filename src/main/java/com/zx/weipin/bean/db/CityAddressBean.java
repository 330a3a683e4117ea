/*
 * Holds one shared province, city and county selection, along with a neighborhood search result,
 * that lives for the whole process. The private constructor means callers reach it only through
 * getInstance. Screens write the chosen ids, list positions and display texts through the setters,
 * and other code reads them back later. The values stay until clearBean resets them to the "-1"
 * and empty state. Both emptiness checks look only at the display texts, so a selection counts as
 * filled only once its texts are set.
 */
package com.zx.weipin.bean.db;

import com.zx.weipin.util.StringUtil;

import java.io.Serializable;

/**
 * 用于传递从数据库查询到的省份信息至UI,作为单例
 * 
 */
public class CityAddressBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes earlier serialized forms of this class unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly when the class initializes, and every getInstance call returns this same
	 * object, so a write from one caller is seen by all. A copy that is passed through
	 * serialization comes back as a separate object, and changes to it never reach this one.
	 */
	private static final CityAddressBean single = new CityAddressBean();

	// 省份,直辖项也是省，直辖市等等也是市
	private String provinceId = "-1";// 实际Id
	/**
	 * Stays -1 until a row is chosen, and returns to -1 after clearBean.
	 */
	private int provinceClickPosition = -1;// 点击列表的位置
	/**
	 * Starts as null rather than ""; only clearBean or the setter changes that.
	 */
	private String provinceText;

	// 市
	private String cityId = "-1";// 实际Id
	private int cityClickPosition = -1;// 点击列表的位置
	private String cityText;

	// 县
	private String countyId = "-1";// 实际Id
	private int countyClickPosition = -1;// 点击列表的位置
	private String countyText;

	// 小区
	private String searchAddressId;
	/**
	 * The search id and text start as null, unlike the "-1" ids above. clearBean sets them to "-1"
	 * and "", so a cleared bean differs from a fresh one in these two fields.
	 */
	private String searchAddressText;

	// 是否是搜索输入框搜索结果返回,是则不按照tree返回
	private boolean isSearchData;

	/**
	 * Private, so code outside this class cannot create instances and must use getInstance.
	 */
	private CityAddressBean() {
		super();
	}

	public static CityAddressBean getInstance() {
		return single;
	}

	/**
	 * Resets every field: positions to -1, ids to "-1", texts to "", the search id to "-1" and the
	 * search flag to false.
	 */
	public void clearBean() {
		provinceClickPosition = -1;
		cityClickPosition = -1;
		countyClickPosition = -1;
		provinceId = "-1";
		cityId = "-1";
		countyId = "-1";
		provinceText = "";
		cityText = "";
		countyText = "";
		searchAddressId = "-1";
		searchAddressText = "";
		isSearchData = false;
	}

	public int getCityClickPosition() {
		return cityClickPosition;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityText() {
		return cityText;
	}

	public int getCountyClickPosition() {
		return countyClickPosition;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getCountyText() {
		return countyText;
	}

	public int getProvinceClickPosition() {
		return provinceClickPosition;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceText() {
		return provinceText;
	}

	public String getSearchAddressId() {
		return searchAddressId;
	}

	public String getSearchAddressText() {
		return searchAddressText;
	}

	/**
	 * Returns true as soon as StringUtil.isBlank reports any one of the three texts, and ignores
	 * ids and positions. For example, province "A", city "B" and county "" gives true.
	 */
	public boolean isBeanEmpty() {
		return StringUtil.isBlank(provinceText) || StringUtil.isBlank(cityText)
				|| StringUtil.isBlank(countyText);
	}

	/**
	 * Same check as isBeanEmpty but without the county. With province and city set and the county
	 * blank, this returns false while isBeanEmpty returns true.
	 */
	public boolean isBeanEmptyExceptCounty() {
		return StringUtil.isBlank(provinceText) || StringUtil.isBlank(cityText);
	}

	public boolean isSearchData() {
		return isSearchData;
	}

	public void setCityClickPosition(int cityClickPosition) {
		this.cityClickPosition = cityClickPosition;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityText(String cityText) {
		this.cityText = cityText;
	}

	public void setCountyClickPosition(int countyClickPosition) {
		this.countyClickPosition = countyClickPosition;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public void setCountyText(String countyText) {
		this.countyText = countyText;
	}

	public void setProvinceClickPosition(int provinceClickPosition) {
		this.provinceClickPosition = provinceClickPosition;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceText(String provinceText) {
		this.provinceText = provinceText;
	}

	public void setSearchAddressId(String searchAddressId) {
		this.searchAddressId = searchAddressId;
	}

	public void setSearchAddressText(String searchAddressText) {
		this.searchAddressText = searchAddressText;
	}

	public void setSearchData(boolean isSearchData) {
		this.isSearchData = isSearchData;
	}

}
