/*
 * Reads the prebuilt city_data table, where each row has a type such as SYS_PROVINCE or SYS_CITY,
 * an id, a parent pId and a name. One shared instance opens CityData.db from the app's files
 * directory, and all queries reuse that handle until finalize closes it. Callers use listProvinces
 * for province names, the two queryIds methods for name-to-id maps, findCityId for a substring
 * lookup and groupCitiesByParent for child lists per parent id. Each list or map query returns
 * null instead of throwing when the query fails.
 */
package com.zx.weipin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.weipin.R;
import com.zx.weipin.bean.db.CityInfo;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 获取城市
 *
 */
public class CityDataDao {

    static CityDataDao instance = null;

    private CityDataDbHelper dbHelper = null;

    private SQLiteDatabase database = null;
    private SharedPreferences sp;
    private boolean isSuccess = false;

    private CityDataDao(Context context) {
        // Opened without the create flag, so CityData.db must already exist in the files directory
        // before the first getInstance call, or openDatabase throws. The path comes from AppUtil's
        // application context, not from the context argument.
        this.database = SQLiteDatabase.openDatabase(
                AppUtil.getAppContext().getFilesDir() + "/" + "CityData.db", null, SQLiteDatabase.OPEN_READWRITE);
        sp = context.getSharedPreferences("cwlptShareperference", Context.MODE_MULTI_PROCESS);

    }

    public static CityDataDao getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataDao(context);
        }
        return instance;
    }

    /**
     * Starts with the R.string.whole_nation text when hasWhole is true, then adds each
     * SYS_PROVINCE name in whatever order the table returns, since no sort is given. Returns null
     * on failure, even if the label was already added.
     */
    public ArrayList<String> listProvinces(boolean hasWhole) {
        ArrayList<String> l = new ArrayList<>();
        if (hasWhole) {
            l.add(AppUtil.getString(R.string.whole_nation));
        }
        String selection = "type=?";
        String[] selectionArgs = {"SYS_PROVINCE"};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = null;
        try {
            cursor = this.database.query("city_data", null, selection, selectionArgs,
                    groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                l.add(name);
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
     * Maps each name of the given type to its id as text. Rows are read in id order, so when two
     * rows share a name the higher id wins; the HashMap itself keeps no order. A null type becomes
     * the text "null" and matches only that literal.
     */
    public HashMap<String, String> queryIdsByType(String type) {
        Cursor cursor = null;
        HashMap<String, String> map = new HashMap<String, String>();
        String groupBy = null;
        String having = null;
        String orderBy = "id";
        try {
            cursor = this.database.query("city_data", null, "type=?",
                    new String[]{String.valueOf(type)}, groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                map.put(name, id);
            }
            return map;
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
     * Builds the same name-to-id map as queryIdsByType, limited to rows whose pId equals parent,
     * for example the SYS_CITY rows under one province id.
     */
    public HashMap<String, String> queryIdsByTypeAndParent(String type,
                                                           String parent) {
        Cursor cursor = null;
        HashMap<String, String> map = new HashMap<String, String>();
        String groupBy = null;
        String having = null;
        String orderBy = "id";
        try {
            cursor = this.database.query("city_data", null, "type=? and pId=?",
                    new String[]{String.valueOf(type), String.valueOf(parent)}, groupBy, having,
                    orderBy);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                map.put(name, id);
            }
            return map;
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
     * Finds the first SYS_CITY row, lowest id first, whose name contains cityName as a substring;
     * % or _ inside cityName act as SQL wildcards. Returns -1 when nothing matches, when the id is
     * blank or not a number, or when the query fails, because Integer.valueOf throws before code
     * is reassigned.
     */
    public Integer findCityId(String cityName) {
        Cursor cursor = null;
        String groupBy = null;
        String having = null;
        String orderBy = "id";

        Integer code = -1;
        try {
            cursor = this.database.query("city_data", null,
                    "type='SYS_CITY' and name like ?", new String[]{"%" + cityName + "%"}, groupBy,
                    having, orderBy);
            if (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                if (!StringUtil.isBlank(id)) {
                    code = Integer.valueOf(id);
                }
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return code;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据城市父ID分组
     */
    public HashMap<String, List<CityInfo>> groupCitiesByParent(String type) {
        // Returns the rows of the given type keyed by their pId, with each list in ascending id
        // order; a row with a null pId goes under the null key. Returns null on failure.
        Cursor cursor = null;
        String groupBy = null;
        String having = null;
        String orderBy = "id";

        try {
            String sql = "type=?";
            cursor = this.database.query("city_data", null, sql, new String[]{String.valueOf(type)},
                    groupBy, having, orderBy);
            HashMap<String, List<CityInfo>> map = new HashMap<String, List<CityInfo>>();
            while (cursor.moveToNext()) {
                CityInfo info = new CityInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                String pId = cursor.getString(cursor.getColumnIndex("pId"));
                info.setpId(pId);
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setType(cursor.getString(cursor.getColumnIndex("type")));
                List<CityInfo> cities = map.get(pId);
                if (cities == null) {
                    cities = new ArrayList<CityInfo>();
                }
                cities.add(info);
                // Putting the list back is needed only for a newly created list; for an existing
                // list it replaces the entry with itself.
                map.put(pId, cities);
            }
            return map;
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
     * Runs only when the garbage collector finalizes this object; it closes the database and
     * clears the field, so later queries on this instance cannot succeed.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (this.database != null) {
            this.database.close();
        }
        this.database = null;
    }

}
