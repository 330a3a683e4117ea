/*
 * Turns province, city and district names into ids through name-to-id maps queried from
 * CityDataDao on each call. Lookups chain: the province id is the parent for the city lookup, and
 * the city id is the parent for the district lookup. Each method returns "-1" when the name is
 * blank, missing from the map or mapped to a blank id.
 */
package com.zx.weipin.geo;

import android.content.Context;

import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.Map;

/**
 * 用于将地区名称转换为ID
 */
public class AddressIdResolver {

    private Context context;
    private CityDataDao cache;

    public AddressIdResolver(Context context) {
        this.context = context;
        this.cache = CityDataDao.getInstance(context);
    }

    public String getProvinceId(String provinceName) {
        if (!StringUtil.isBlank(provinceName)) {
            Map<?, ?> provinceAddress = cache.queryIdsByType("SYS_PROVINCE");
            String provinceId = (String) provinceAddress.get(provinceName);
            if (!StringUtil.isBlank(provinceId)) {
                LogUtil.debug("GetAddressId", "provinceAddress---------------" + provinceId);
                return provinceId;
            }
        }
        return "-1";
    }

    public String getCityId(String cityName, String parentId) {
        if (!StringUtil.isBlank(cityName)) {
            // Only children of parentId are searched, so a city name is resolved inside the given
            // province; a "-1" from a failed province lookup is passed through as the parent.
            Map<?, ?> cityAddress = cache.queryIdsByTypeAndParent("SYS_CITY", parentId);
            String cityId = (String) cityAddress.get(cityName);
            if (!StringUtil.isBlank(cityId)) {
                return cityId;
            }
        }
        return "-1";
    }

    public String getDistrictId(String districtName, String parentId) {
        if (!StringUtil.isBlank(districtName)) {
            Map<?, ?> districtAddress = cache.queryIdsByTypeAndParent("SYS_DISTRICT", parentId);
            String districtId = (String) districtAddress.get(districtName);
            if (!StringUtil.isBlank(districtId)) {
                return districtId;
            }
        }
        return "-1";
    }
}
