/*
 * Defines the system_config_data table of config name, value, remark, system and id columns as
 * text, which ConfigStore reads and writes.
 */
package com.zx.weipin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SystemConfigOpenHelper extends SQLiteOpenHelper {
	private static String dbName = "SystemConfigData.db";

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS system_config_data ( " 
		    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "cfgValue TEXT,"
			+ "cfgName TEXT,"
			+ "cfgRemark TEXT,"
			+ "cfgSystem TEXT,"
			+ "cfgId TEXT"
			+ " );";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so all stored config rows are lost and must be inserted
		// again.
		db.execSQL("DROP TABLE IF EXISTS system_config_data");	
		onCreate(db);
	}
	
	protected SystemConfigOpenHelper() {
		super(null, (String)null, (int)0, (SQLiteDatabase.OpenParams)null);
	}

}
