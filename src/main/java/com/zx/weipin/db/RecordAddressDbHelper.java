/*
 * Creates RecodePostAddressData.db at schema version 1 with one table for location records; the
 * table has the same city_address_data name as the city address table but lives in a separate
 * database file.
 */
package com.zx.weipin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordAddressDbHelper extends SQLiteOpenHelper {
    private static String databaseName = "RecodePostAddressData.db";

    public RecordAddressDbHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time holds epoch milliseconds as text, and postId holds the status number that
        // RecordAddressDao filters on.
        String sql = "CREATE TABLE IF NOT EXISTS city_address_data ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "time TEXT,"
                + "phone TEXT,"
                + "longitudeText TEXT,"
                + "lantitudeText TEXT,"
                + "postId INTEGER,"
                + "errorText TEXT "
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all stored records, posted or pending, and recreates the table
        // empty.
        String sql = "DROP TABLE IF EXISTS city_address_data";
        db.execSQL(sql);
        this.onCreate(db);
    }

}
