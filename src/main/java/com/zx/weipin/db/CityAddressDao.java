/*
 * Keeps city addresses in the city_address_data table of CityAddressDbHelper's database. One
 * shared instance opens the database once, and every method reuses that handle until finalize
 * closes it. Inserts first call exists, which matches on province, city and county text, so a text
 * combination already present is not inserted again. queryRecentAddresses first imports the
 * common-city list from CodeDataManager and then reads back the ten newest rows by _id, so
 * imported cities and user-entered addresses come back in one list.
 */
package com.zx.weipin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.weipin.R;
import com.zx.weipin.bean.common.CommonAddressItemBean;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 城市地址数据库操作
 *
 */
public class CityAddressDao {

    /**
     * Created lazily by getInstance; the Context of the first call builds it, and Contexts passed
     * on later calls are ignored.
     */
    static CityAddressDao instance = null;

    private CityAddressDbHelper dbHelper = null;

    /**
     * Opened in the constructor and shared by every query and insert; set to null after finalize
     * closes it.
     */
    private SQLiteDatabase database = null;

    /**
     * Source of the SYS_COMMON_CITY name-to-code map that importCommonCities copies into the
     * table.
     */
    private CodeDataManager cityCommon;

    private CityAddressDao(Context context) {
        this.dbHelper = new CityAddressDbHelper(context);
        this.database = dbHelper.getReadableDatabase();
        this.cityCommon = CodeDataManager.getInstance(context);
    }

    public static CityAddressDao getInstance(Context context) {
        if (instance == null) {
            instance = new CityAddressDao(context);
        }
        return instance;
    }

    /**
     * Reads each key of the SYS_COMMON_CITY map as "provinceName-cityName" and its value as
     * "provinceCode-cityCode"; for example, value "11-1101" gives provinceCode 11 and cityCode
     * 1101. Each city is stored with the R.string.whole text as county text and county id 0.
     * Returns the number of entries skipped because they already exist, plus the number of inserts
     * that reported -1.
     */
    private int importCommonCities() {
        HashMap<String, String> citiesCode = cityCommon.getCodeNameValueMap("SYS_COMMON_CITY");
        Set<String> citiesName = citiesCode.keySet();
        long result = 0;
        int index = 0;
        for (String name : citiesName) {
            String codeMap = citiesCode.get(name);
            // A name or code without '-', or a non-numeric code, throws here outside the try
            // block; that stops the rest of the import and propagates to the caller.
            String[] names = name.split("-");
            String[] codes = codeMap.split("-");
            String provinceName = names[0];
            int provinceCode = Integer.parseInt(codes[0]);
            String cityName = names[1];
            int cityCode = Integer.parseInt(codes[1]);
            String sourceCountyName = AppUtil.getString(R.string.whole);
            int sourceCountyCode = 0;

            // 判断重复
            if (exists(provinceName, cityName,
                    sourceCountyName)) {
                index++;
                continue;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("provinceText", provinceName);
                values.put("provinceId", provinceCode);
                values.put("cityText", cityName);
                values.put("cityId", cityCode);
                values.put("countyText", sourceCountyName);
                values.put("countyId", sourceCountyCode);
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // inserted.
                result = database.insert("city_address_data", null, values);
                LogUtil.debug("CityAddressDataDbUtil", "insertCityDatas getName :" + sourceCountyName
                        + ",insert result:" + result);
            } catch (Exception e) {
                LogUtil.debug("CityAddressDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
            } finally {
                if (result == -1) {
                    index++;
                }
            }


        }
        return index;
    }

    /**
     * 插入城市地址写的地址
     */
    public int insertAddress(CityAddressCommonBean data) {
        // Returns 0 when a row was inserted and 1 either when the same province, city and county
        // text already exists or when insert reported -1, so callers cannot tell these cases
        // apart.
        long result = 0;
        int index = 0;
        String provinceName = data.getProvinceText();
        String cityName = data.getCityText();
        String sourceCountyName = data.getCountyText();
        if (exists(provinceName, cityName,
                sourceCountyName)) {
            return 1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("provinceText", provinceName);
            values.put("provinceId", data.getProvinceId());
            values.put("cityText", cityName);
            values.put("cityId", data.getCityId());
            values.put("countyText", sourceCountyName);
            values.put("countyId", data.getCountyId());
            result = database.insert("city_address_data", null, values);
            LogUtil.debug("CityAddressDataDbUtil",
                    "insertCityDatas getName :" + data.getCountyText()
                            + ",insert result:" + result);
        } catch (Exception e) {
            LogUtil.debug("CityAddressDataDbUtil",
                    "insertNotifyInfos Exception: " + e.getMessage());
        } finally {
            if (result == -1) {
                index++;
            }
        }
        return index;
    }


    /**
     * Re-runs the common-city import on every call, then returns at most ten rows, newest _id
     * first, with cityText and cityId mapped to the bean's region fields. Returns an empty list
     * for an empty table and null if the query fails.
     */
    public ArrayList<CommonAddressItemBean> queryRecentAddresses() {

        // Cities already present are skipped by exists, so repeated calls add no duplicates; an
        // exception thrown by the import is not caught here.
        this.importCommonCities(); // 插入写死的数据

        ArrayList<CommonAddressItemBean> l = new ArrayList<CommonAddressItemBean>();
        String groupBy = null;
        String having = null;
        // The query API appends this text after ORDER BY, so the LIMIT clause travels along with
        // the sort.
        String orderBy = "_id DESC limit 10";
        Cursor cursor = null;
        try {
            cursor = database.query("city_address_data", null, null, null,
                    groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                CommonAddressItemBean bean = new CommonAddressItemBean();
                String provinceName = cursor.getString(cursor.getColumnIndex("provinceText"));
                String cityName = cursor.getString(cursor.getColumnIndex("cityText"));
                String sourceCountyName = cursor.getString(cursor.getColumnIndex("countyText"));
                int province = cursor.getInt(cursor.getColumnIndex("provinceId"));
                int cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
                int county = cursor.getInt(cursor.getColumnIndex("countyId"));
                bean.setSourceProvinceName(provinceName);
                bean.setSourceRegionName(cityName);
                bean.setSourceCountyName(sourceCountyName);
                bean.setSourceProvince(province);
                bean.setSourceRegion(cityId);
                bean.setSourceCounty(county);
                l.add(bean);
            }

            return l;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 是否已存在记录
     */
    public boolean exists(String provinceName, String cityName,
                          String sourceCountyName) {
        // String.valueOf turns a null argument into the text "null", so a null name matches only
        // rows holding that literal text. One matching row is enough to return true; a failed
        // query returns false, which lets the caller go on to insert.
        Cursor cursor = null;
        try {
            String sql = "provinceText=? and cityText=? and countyText=?";
            String[] args = {String.valueOf(provinceName), String.valueOf(cityName),
                    String.valueOf(sourceCountyName)};
            cursor = database.query("city_address_data", null, sql, args, null, null, null);
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs only when the garbage collector finalizes this object; it closes the shared database
     * and clears the field, so this instance can no longer query.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (database != null) {
            database.close();
        }
        database = null;
    }
}
