/*
 * Stores location records in the city_address_data table of RecordAddressDbHelper's database, each
 * with a time, phone, longitude and latitude text, a status number and an error text. One shared
 * instance opens the database once and reuses that handle until finalize closes it. Records move
 * through a status cycle: insertRecord stores whatever postId the caller gives,
 * queryPendingRecords returns the current user's rows with postId 1, and markPosted sets the given
 * rows to postId 2. The current user's phone is read from ApplicationInfo on each call, so records
 * are kept apart per phone.
 */
package com.zx.weipin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.RecordAddressBean;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记录地址数据库操作
 *
 */
public class RecordAddressDao {

    static RecordAddressDao instance = null;

    private RecordAddressDbHelper dbHelper = null;

    private SQLiteDatabase database = null;

    /**
     * Only read and written through the setter and getter; insertRecord does not consult it, so
     * callers decide whether to record.
     */
    private boolean isInsertRecordDB = false;

    private RecordAddressDao(Context context) {
        this.dbHelper = new RecordAddressDbHelper(context);
        this.database = dbHelper.getReadableDatabase();
    }

    public static RecordAddressDao getInstance(Context context) {
        if (instance == null) {
            instance = new RecordAddressDao(context);
        }
        return instance;
    }

    /**
     * Rejects a record with -1 when its longitude or latitude contains E or e, such as 1.2E-5, but
     * only when both are non-blank. Otherwise returns 0 after storing the row and 1 when insert
     * reported -1. time must be epoch milliseconds as a decimal string, because
     * queryPendingRecords parses it with Long.parseLong.
     */
    public int insertRecord(String time,
                            String longitudeText,
                            String lantitudeText,
                            int postId,
                            String errorText,
                            String phone) {

        if (!StringUtil.isBlank(longitudeText) && !StringUtil.isBlank(lantitudeText)) {
            if (longitudeText.contains("E") ||
                    lantitudeText.contains("E") ||
                    longitudeText.contains("e") ||
                    lantitudeText.contains("e")) {
                return -1;
            }
        }


        long result = 0;
        int index = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("phone", phone);
            values.put("longitudeText", longitudeText);
            values.put("lantitudeText", lantitudeText);
            values.put("postId", postId);
            values.put("errorText", errorText);
            result = database.insert("city_address_data", null, values);
            LogUtil.debug("RecordPostAddress", "insertCityDatas time :" + time
                    + ",insert result:" + result);
        } catch (Exception e) {
            LogUtil.debug("RecordPostAddress", "insertNotifyInfos Exception: " + e.getMessage());
        } finally {
            if (result == -1) {
                index++;
            }
        }

        return index;
    }


    /**
     * 提交完成
     */
    public int markPosted(List<RecordAddressBean> data) {
        // Returns -1 for a null list; otherwise sets postId to 2 on every row that matches a
        // bean's timestamp and the current user's phone, so those rows drop out of
        // queryPendingRecords. A timestamp can match several rows, and all of them are updated.
        // Returns the number of updates that reported -1.
        if (data == null)
            return -1;
        LogUtil.debug("RecordPostAddress", "list:" + data.toString());
        long result = 0;
        int index = 0;
        for (RecordAddressBean bean : data) {
            try {
                ContentValues value = new ContentValues();
                // Writes the same time back unchanged; rows are picked by the where clause.
                value.put("time", bean.getTimeStamp());
                value.put("postId", 2);
                result = database.update("city_address_data", value, "time=? and phone=?",
                        new String[]{String.valueOf(bean.getTimeStamp()),
                                String.valueOf(ApplicationInfo.getInstance().getUserPhone())});
            } catch (Exception e) {
                LogUtil.debug("RecordPostAddress",
                        "insertNotifyInfos Exception: " + e.getMessage());
            } finally {
                if (result == -1) {
                    index++;
                }
            }
        }
        return index;
    }

    public void setInsertRecordEnabled(boolean v) {
        this.isInsertRecordDB = v;
        LogUtil.debug("RecordPostAddress", "isInsertRecordDB:" + isInsertRecordDB);


    }

    public boolean isInsertRecordEnabled() {
        return isInsertRecordDB;
    }

    /**
     * 查询未提交记录
     */
    public List<RecordAddressBean> queryPendingRecords() {
        // Returns the current user's rows with postId 1 in table order, each with its time
        // formatted as yyyy-MM-dd HH:mm:ss and its raw timestamp kept. A row is kept only if its
        // time differs by more than 50000 ms from the last kept row: after a kept row at 1000000,
        // a row at 1030000 is dropped and a row at 1060000 is kept. A non-numeric time makes the
        // whole call return null.
        List<RecordAddressBean> list = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = null;
        try {
            cursor = database.query("city_address_data", null, "postId='1' and phone=?",
                    new String[]{String.valueOf(ApplicationInfo.getInstance().getUserPhone())},
                    groupBy, having, orderBy);
            list = new ArrayList<RecordAddressBean>();

            while (cursor.moveToNext()) {

                String time = cursor.getString(cursor.getColumnIndex("time"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String longitude = cursor.getString(cursor.getColumnIndex("longitudeText"));
                String latitude = cursor.getString(cursor.getColumnIndex("lantitudeText"));
                int postId = cursor.getInt(cursor.getColumnIndex("postId"));
                String errorText = cursor.getString(cursor.getColumnIndex("errorText"));

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                long lt = Long.parseLong(time);
                Date dt = new Date(lt);

                RecordAddressBean bean = new RecordAddressBean();
                // The phone text is carried in the bean's billId field.
                bean.setBillId(phone);
                bean.setLatitude(latitude);
                bean.setLongitude(longitude);
                bean.setContent(errorText);
                bean.setTime(sdf.format(dt));
                bean.setTimeStamp(time);
                if (list.size() > 0) {
                    String lastTime = list.get(list.size() - 1).getTimeStamp();
                    if (!StringUtil.isBlank(lastTime)) {
                        long lt2 = Long.parseLong(lastTime);
                        LogUtil.debug("RecordPostAddress", "lastTime:" + lt2 + ",lt:" + lt);
                        if (Math.abs(lt2 - lt) > 50000) {
                            list.add(bean);
                        }
                    } else {
                        list.add(bean);
                    }
                } else {
                    list.add(bean);
                }
            }

            return list;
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
     * clears the field, so this instance cannot be used afterwards.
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
