/*
 * Defines the schema of the static-data SQLite database: onCreate builds a bank_city_data table of
 * province id, id, name and area code, and a sys_static_data table of dictionary rows keyed by
 * CODE_TYPE with a SORT_ID column that CodeDataManager orders by.
 */
package com.zx.weipin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDataDbHelper extends SQLiteOpenHelper{
	private static String dbName = "SysStaticData.db";
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps this step harmless when onUpgrade calls onCreate again after its
		// drops.
		String sql = "CREATE TABLE IF NOT EXISTS bank_city_data ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "provinceId INTEGER,"
				+ "id INTEGER,"
				+ "name TEXT,"
				+ "areaCode TEXT"
				+ " );";

		db.execSQL(sql);
		
		
		
		
		String sql1 = "CREATE TABLE IF NOT EXISTS sys_static_data ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CODE_TYPE_ALIAS TEXT,"
				+ "CODE_NAME TEXT,"
				+ "CODE_TYPE TEXT,"
				+ "CODE_VALUE TEXT,"
				+"SORT_ID INTEGER"
				+ " );";

		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades drop tables rather than migrate them, so every stored row is lost and must be
		// inserted again.
		db.execSQL("DROP TABLE IF EXISTS city_data");
		db.execSQL("DROP TABLE IF EXISTS bank_city_data");
		db.execSQL("DROP TABLE IF EXISTS sys_static_data");
		// 创建表单
		onCreate(db);
	}

	protected CityDataDbHelper() {
		super(null, (String)null, (int)0, (SQLiteDatabase.OpenParams)null);
	}

}
