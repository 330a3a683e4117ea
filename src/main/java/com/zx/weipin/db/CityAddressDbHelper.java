/*
 * Creates CityAddressData.db at schema version 1 with the single city_address_data table that
 * CityAddressDao reads and writes.
 */
package com.zx.weipin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityAddressDbHelper extends SQLiteOpenHelper {
    private static String databaseName = "CityAddressData.db";

    public CityAddressDbHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so sorting it descending gives the newest rows first; names are
        // stored as text and codes as integers.
        String sql = "CREATE TABLE IF NOT EXISTS city_address_data ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "provinceText TEXT,"
                + "cityText TEXT,"
                + "countyText TEXT,"
                + "provinceId INTEGER,"
                + "cityId INTEGER,"
                + "countyId INTEGER "
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored addresses and recreates it empty.
        String sql = "DROP TABLE IF EXISTS city_address_data";
        db.execSQL(sql);
        this.onCreate(db);
    }

}
