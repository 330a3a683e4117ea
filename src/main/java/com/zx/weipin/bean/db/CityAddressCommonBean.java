/*
 * Plain, freely creatable counterpart of the shared CityAddressBean: it holds province, city and
 * county ids and texts plus the search fields, but no click positions. copyCityAddressBean takes a
 * snapshot of a selection so it can outlive later changes to the shared instance.
 */
package com.zx.weipin.bean.db;

import com.zx.weipin.util.StringUtil;

import java.io.Serializable;

/**
 * 用于公共传递从数据库查询到的省份信息至UI
 * 
 */
public class CityAddressCommonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 省份,直辖项也是省，直辖市等等也是市
	private String provinceId = "-1";// 实际Id
	/**
	 * Starts as null, like the other texts, until it is set or cleared.
	 */
	private String provinceText;

	// 市
	private String cityId = "-1";// 实际Id
	private String cityText;

	// 县
	private String countyId = "-1";// 实际Id
	private String countyText;

	// 小区
	private String searchAddressId;
	private String searchAddressText;

	// 是否是搜索输入框搜索结果返回,是则不按照tree返回
	private boolean isSearchData;

	/**
	 * Resets only the three ids to "-1" and the three texts to "". The search id, the search text
	 * and isSearchData keep their values, unlike CityAddressBean.clearBean, which also resets
	 * them.
	 */
	public void clearBean() {
		provinceId = "-1";
		cityId = "-1";
		countyId = "-1";
		provinceText = "";
		cityText = "";
		countyText = "";
	}

	/**
	 * Copies the six id and text fields from the given bean; the search fields and the flag keep
	 * their current values. A null bean throws NullPointerException at the first getter.
	 */
	public void copyCityAddressBean(CityAddressBean bean) {
		provinceId = bean.getProvinceId();
		cityId = bean.getCityId();
		countyId = bean.getCountyId();
		provinceText = bean.getProvinceText();
		cityText = bean.getCityText();
		countyText = bean.getCountyText();
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityText() {
		return cityText;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getCountyText() {
		return countyText;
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
	 * Same rule as CityAddressBean.isBeanEmpty: true when StringUtil.isBlank reports any of the
	 * three texts. There is no variant here that skips the county.
	 */
	public boolean isBeanEmpty() {
		return StringUtil.isBlank(provinceText) || StringUtil.isBlank(cityText)
				|| StringUtil.isBlank(countyText);
	}

	public boolean isSearchData() {
		return isSearchData;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityText(String cityText) {
		this.cityText = cityText;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public void setCountyText(String countyText) {
		this.countyText = countyText;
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
