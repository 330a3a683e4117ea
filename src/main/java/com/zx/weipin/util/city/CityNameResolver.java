package com.zx.weipin.util.city;

import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.util.AppUtil;

/**
 * Resolves province, district and city values from the stored city data.
 */
public class CityNameResolver {
  private final CityDataDao cityData = CityDataDao.getInstance(AppUtil.getAppContext());
  private final CityCodeUtil cityCodeUtil = CityCodeUtil.getInstance();

  /**
   * Get province value by key.
   *
   * @param code province key
   * @return province value
   */
  public String getProvinceName(String code) {
    // String.valueOf turns a missing key into the text "null", which StringUtil.isBlank treats as
    // blank.
    return String.valueOf(cityData.queryIdsByType("SYS_PROVINCE").get(code));
  }

  /**
   * Get district code by city and district name.
   *
   * @param cName city key
   * @param dName district name
   * @return district code
   */
  public String getCountyCode(String cName, String dName) {
    // Refills the shared county map in the singleton, so concurrent lookups for different cities
    // can see each other's data.
    cityCodeUtil.loadCounties(cityData.groupCitiesByParent("SYS_DISTRICT"), cName);
    return cityCodeUtil.countyNameToCode.get(dName);
  }

  /**
   * Get city id by city name.
   *
   * @param cityName city name
   * @return city id
   */
  public String getCityId(String cityName) {
    // A null result becomes the string "null", not a null reference.
    return String.valueOf(cityData.findCityId(cityName));
  }
}
