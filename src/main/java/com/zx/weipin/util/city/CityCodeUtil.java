/*
 * Keeps one shared set of name lists, code lists and name-to-code maps for the cities of a chosen
 * province and the counties of a chosen city. loadCities and loadCounties each clear their own
 * lists and map, then refill them from a map of parent code to CityInfo entries, so each call
 * replaces the earlier result. Callers read the public code lists and maps after a load, so these
 * reflect only the most recent load.
 */
package com.zx.weipin.util.city;

import com.zx.weipin.bean.db.CityInfo;
import com.zx.weipin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityCodeUtil {

  /*省数据*/
  private ArrayList<String> provinceNames = new ArrayList<>();
  /*城市数据*/
  private ArrayList<String> cityNames = new ArrayList<>();
  /*区县数据*/
  private ArrayList<String> countyNames = new ArrayList<>();
  /*省id*/
  public ArrayList<String> provinceCodes = new ArrayList<String>();
  /*城市id*/
  public ArrayList<String> cityCodes = new ArrayList<String>();
  /*区县id*/
  public ArrayList<String> countyCodes = new ArrayList<String>();
  /*区县及其相关信息map*/
  public Map<String, String> countyNameToCode = new HashMap<>();
  /*城市及其相关信息map*/
  public Map<String, String> cityNameToCode = new HashMap<>();
  /*单例*/
  public static CityCodeUtil instance;

  private CityCodeUtil() {
  }

  /**
   * Creates the instance on the first call and returns that same one afterwards.
   */
  public static CityCodeUtil getInstance() {
    if (instance == null) instance = new CityCodeUtil();
    return instance;
  }

  /**
   * 根据省份加载对应城市数据
   * 
   * @param groupCities      城市组合数据
   * @param provinceCode  省份编码
   * @return    相应城市名的集合
   */
  public ArrayList<String> loadCities(HashMap<String, List<CityInfo>> groupCities, String provinceCode) {
    // Clearing first means a province with no cities leaves all three city collections empty
    // instead of holding the previous province's data.
    if (cityCodes.size() > 0) {
      cityCodes.clear();
    }
    if (cityNames.size() > 0) {
      cityNames.clear();
    }
    if (cityNameToCode.size() > 0) {
      cityNameToCode.clear();
    }
    List<CityInfo> cities = new ArrayList<>();
    LogUtil.debug("CityCodeUtil", "provicecode:" + provinceCode);
    // A province code with no entry gives no cities.
    cities = groupCities.get(provinceCode);
    LogUtil.debug("CityCodeUtil", "city--->" + cities);
    // Names and codes are added at matching indexes, so cityNames.get(i) pairs with
    // cityCodes.get(i); if two entries share a name, the map keeps the later id.
    for (int i = 0; cities != null && i < cities.size(); i++) {
      cityNames.add(cities.get(i).getName());
      cityCodes.add(cities.get(i).getId());
      cityNameToCode.put(cities.get(i).getName(), cities.get(i).getId());
    }
    // Returns the field list itself, which the next loadCities call clears and refills.
    return cityNames;
  }

  /**
   * 根据城市加载区县数据
   * @param groupCountis      区县组合数据
   * @param cityCode        城市编码
   * @return            区县名的集合
   */
  public ArrayList<String> loadCounties(HashMap<String, List<CityInfo>> groupCountis, String cityCode) {
    LogUtil.debug("CityCodeUtil", "countycode" + cityCode);

    if (countyCodes.size() > 0) {
      countyCodes.clear();
    }
    if (countyNames.size() > 0) {
      countyNames.clear();
    }
    if (countyNameToCode.size() > 0) {
      countyNameToCode.clear();
    }
    List<CityInfo> countis = null;
    if (countis == null) {
      countis = new ArrayList<>();
    }
    // The empty list above is replaced at once; an unknown city code gives no counties.
    countis = groupCountis.get(cityCode);
    // Same pairing as in loadCities: countyNames and countyCodes share indexes, and for a repeated
    // name the map keeps the last id.
    for (int i = 0; countis != null && i < countis.size(); i++) {
      countyNames.add(countis.get(i).getName());
      countyCodes.add(countis.get(i).getId());
      LogUtil.debug("CityCodeUtil", "county name:" + countis.get(i).getName() + ",id:" + countis.get(i).getId());
      countyNameToCode.put(countis.get(i).getName(), countis.get(i).getId());
    }
    return countyNames;
  }

  public Map<String, String> getCityCodeMap() {
    return cityNameToCode;
  }
}
