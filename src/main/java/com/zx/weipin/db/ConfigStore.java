/*
 * Stores system configuration items as name/value rows in the system_config_data table of an
 * existing database file, through a lazily created singleton that holds one read-write connection.
 * insertConfigItems loads beans and counts failed inserts; getValueByName looks up one value by
 * name and returns an empty string when none is found.
 */
package com.zx.weipin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.weipin.bean.db.SystemConfigItemBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.util.List;

public class ConfigStore {
	static ConfigStore instance = null;
	
	private SystemConfigOpenHelper openHelper = null;
	private SQLiteDatabase database = null;
	
	private ConfigStore(Context context)
	{		
		// The file must already exist; without a create flag, opening fails if it is absent.
		String dbPathName = AppUtil.getAppContext().getFilesDir() + "/SystemConfigData.db";
		database = SQLiteDatabase.openDatabase(dbPathName, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	public static ConfigStore getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ConfigStore(context);
		}
		
		return instance;
	}
	
	public int insertConfigItems(List<SystemConfigItemBean> configItemList)
	{
		int count = 0;
		
		for (SystemConfigItemBean dataBean : configItemList)
		{
			// Items whose name contains "IOS", matched case-sensitively, are never stored.
			if(dataBean.getCfgName().contains("IOS"))
				continue;
			// Starting at 0 means an insert that throws is not counted; only a -1 returned by
			// insert adds to count.
			long insertResult = 0;
			try
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put("cfgId", dataBean.getCfgId());
				initialValues.put("cfgName", dataBean.getCfgName());
				initialValues.put("cfgRemark", dataBean.getCfgRemark());
				initialValues.put("cfgSystem", dataBean.getCfgSystem());
				initialValues.put("cfgValue", dataBean.getCfgValue());
				
				insertResult = database.insert("system_config_data", null, initialValues);
				LogUtil.debug("SystemConfigDataDbUtil", "insertCityDatas getName :" + dataBean.getCfgName() + ",insert result:" + insertResult);
			}
			catch (Exception e)
			{
				LogUtil.debug("SystemConfigDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
			}
			finally
			{
				if (insertResult == -1)
				{
					count++;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * 每个name代表配置中的每一项
	 * @param name
	 * @return 此项的值
	 */
	public String getValueByName(String name)
	{
		Cursor tmpCursor = null;
		String selection = "cfgName=?";
		
		try
		{
			tmpCursor = database.query("system_config_data", null, selection, new String[] { String.valueOf(name) }, null, null, null);
			
			// Only the first matching row is read, so duplicate names resolve to whichever row
			// SQLite returns first.
			if (tmpCursor.moveToNext())
			{
				String getValue = tmpCursor.getString(tmpCursor.getColumnIndex("cfgValue"));
				
				return getValue;
			}
			else
			{
				// A missing name, a failed query and a stored empty value all give "", so callers
				// cannot tell them apart.
				return "";
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			if (tmpCursor != null)
			{
				tmpCursor.close();
			}
		}
	}
	
	public boolean deleteAll()
	{
		// True only when at least one row was deleted.
		return database.delete("system_config_data", null, null) > 0;
	}
	
	@Override
	public void finalize()
	{
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (database != null) 
		{
			database.close();
	     }
		
		 // Cleared after the close so a second finalize call skips it.
		 database = null;
	 }
}
