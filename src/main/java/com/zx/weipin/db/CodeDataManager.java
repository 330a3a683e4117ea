/*
 * Reads and writes dictionary entries in the sys_static_data table of a database file that must
 * already exist in the app's files directory. A lazily created singleton holds one open
 * connection. insertStaticData stores two kinds of grouped beans, handing the second kind to
 * insertNumItems, and when no number item fails it marks static data as prepared in shared
 * preferences. The query methods select rows by CODE_TYPE and return values, names, a
 * name-to-value map or beans; they return null when the query throws and an empty collection when
 * nothing matches.
 */
package com.zx.weipin.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.bean.db.StaticItemsBean;
import com.zx.weipin.bean.db.StaticItemsListDataBean;
import com.zx.weipin.bean.db.StaticItemsListNumDataBean;
import com.zx.weipin.bean.db.StaticItemsNumBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**静态数据数据库管理类
 */
public class CodeDataManager
{
	/**
	 * Shared by every caller once created; getInstance is the only place that assigns it.
	 */
	static CodeDataManager instance = null;
	private CityDataDbHelper openHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * Holds the flags that insertStaticData sets after a successful load.
	 */
	private SharedPreferences preferences;
	
	private CodeDataManager(Context context)
	{
		// The path comes from the application context, not the context argument, so the file
		// location is the same whatever caller creates the instance.
		String dbPathName = AppUtil.getAppContext().getFilesDir() + "/SysStaticData.db";  
		// OPEN_READWRITE without a create flag opens only an existing file; if the file is absent,
		// opening throws and no instance is stored.
		database = SQLiteDatabase.openDatabase(dbPathName, null, SQLiteDatabase.OPEN_READWRITE); 
		// MODE_MULTI_PROCESS asks Android to reload this preferences file when other processes may
		// have changed it.
		preferences = context.getSharedPreferences("cwlptShareperference", Context.MODE_MULTI_PROCESS);
	}
	
	public static CodeDataManager getInstance(Context context)
	{
		// Only the first call's context is used; later calls return the same instance and ignore
		// their argument.
		if (instance == null)
		{
			instance = new CodeDataManager(context);
		}
		
		return instance;
	}
	
	/**
	 * 插入系统数据至sys_static_data库中
	 * @param staticItemsList
	 * @param staticItemsNumList
	 * @return 数字字典数据插入失败的条数
	 */
	public int insertStaticData(List<StaticItemsBean> staticItemsList,List<StaticItemsNumBean> staticItemsNumList) 
	{
		// Counts failed dictionary inserts from the first list; the value returned and the flags
		// below depend on numCount instead.
		int count = 0;

		for (StaticItemsBean dataBean : staticItemsList) 
		{
			List<StaticItemsListDataBean> stItBeanList = dataBean.getListData();
			// Groups with no entries are skipped, so they add no rows and no failures.
			if(stItBeanList.size() == 0)
				continue;
			for (StaticItemsListDataBean staticItemsListDataBean : stItBeanList) 
			{
				// Starting at -1 makes an insert that throws before returning count as a failure,
				// the same as SQLiteDatabase.insert returning -1; with three entries where one
				// throws, count ends at 1.
				long insertResult = -1;
				try 
				{
					ContentValues initialValues = new ContentValues();
					initialValues.put("CODE_NAME", staticItemsListDataBean.getCodeName());
					initialValues.put("SORT_ID", staticItemsListDataBean.getSortId());
					initialValues.put("CODE_VALUE", staticItemsListDataBean.getCodeValue());
					initialValues.put("CODE_TYPE_ALIAS", staticItemsListDataBean.getCodeTypeAlias());
					// CODE_TYPE comes from the enclosing group, so all rows of a group share the
					// type that the query methods select on.
					initialValues.put("CODE_TYPE", dataBean.getCodeType());
					insertResult = database.insert("sys_static_data", null,initialValues);
					LogUtil.debug("SysStaticDataDbUtil", "insertNotifyInfos getCodeName :" + staticItemsListDataBean.getCodeName()
							+",dataBean.getCodeTypeAlias():" +staticItemsListDataBean.getCodeTypeAlias()+",insert result:" + insertResult);
				}
				catch (Exception e) 
				{
					LogUtil.debug("SysStaticDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
				}
				finally
				{
					if (insertResult == -1) 
					{
						count++;
					}
				}
			}
		}
		
		// Number items go in after the dictionary entries; neither step is rolled back if the
		// other fails.
		int numCount = insertNumItems(staticItemsNumList);

		LogUtil.debug("SysStaticDataDbUtil", "insertNotifyInfos count:" + numCount);

		// Flags are written only when no number item failed, which includes the case of an empty
		// number list.
		if (numCount == 0) 
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("enterApplication", true);
			editor.putBoolean("staticDataPrepared", true);
			editor.commit();
		} 
		
		return numCount;
	}
	
	/**
	 * 插入数字字典数据至sys_static_data库中
	 * @param staticItemsNumList
	 * @return 插入失败的条数
	 */
	private int insertNumItems(List<StaticItemsNumBean> staticItemsNumList)
	{
		// Same counting rule as insertStaticData: each entry whose insert throws or returns -1
		// adds one.
		int count = 0;

		for (StaticItemsNumBean dataBean : staticItemsNumList) 
		{
			List<StaticItemsListNumDataBean> stItBeanList = dataBean.getListData();
			if(stItBeanList.size() == 0)
				continue;
			for (StaticItemsListNumDataBean staticItemsListDataBean : stItBeanList) 
			{
				long insertResult = -1;
				try 
				{
					ContentValues initialValues = new ContentValues();
					initialValues.put("CODE_NAME", staticItemsListDataBean.getDataCfgName());
					// Number items map the config id to CODE_VALUE and the remark to
					// CODE_TYPE_ALIAS and set no SORT_ID, so their SORT_ID stays NULL and SQLite
					// sorts them before numbered rows in ascending order.
					initialValues.put("CODE_VALUE", staticItemsListDataBean.getDataCfgId());
					initialValues.put("CODE_TYPE_ALIAS", staticItemsListDataBean.getRemark());
					initialValues.put("CODE_TYPE", dataBean.getCodeType());
					insertResult = database.insert("sys_static_data", null,initialValues);
					LogUtil.debug("SysStaticDataDbUtil", "insertNotifyInfos getCodeName :" + staticItemsListDataBean.getDataCfgName()
							+",dataBean.getCodeTypeAlias():" +staticItemsListDataBean.getRemark()+",insert result:" + insertResult);
				}
				catch (Exception e) 
				{
					LogUtil.debug("SysStaticDataDbUtil", "insertNotifyInfos Exception: " + e.getMessage());
				}
				finally
				{
					if (insertResult == -1) 
					{
						count++;
					}
				}
			}
		}
		return count;
	}

	public boolean deleteAll() 
	{
		// Returns true only if at least one row was removed, so an already empty table gives
		// false.
		return database.delete("sys_static_data", null, null) > 0;
	}
	
	/**
	 * 查询sys_static_data库中是否存在codeType的数据
	 * @param codeType 码值
	 * @return boolean
	 */
	public boolean isExistByType(String codeType)
	{
		LogUtil.debug("SysStaticDataDbUtil", "isExistInSysStaticDataByType");
		boolean codeTypeIsExist = false;
		// String.valueOf turns a null codeType into the text "null", so a null argument matches
		// rows stored with that text.
		String selection = "CODE_TYPE=?"; 
		
		Cursor tmpCursor = null;
		try 
		{
			// Only the row count matters here; the SORT_ID ordering has no effect on the result.
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, "SORT_ID");
			
			if (tmpCursor.getCount() > 0) 
			{
				codeTypeIsExist = true;
			}
		} 
		catch (Exception e) 
		{
			// A failed query is logged and reported as false, the same as no matching rows.
			e.printStackTrace();
		}
		finally
		{
			if (tmpCursor != null)
			{
				tmpCursor.close();
			}
		}
		LogUtil.debug("SysStaticDataDbUtil", "isExistInSysStaticDataByType result:" + codeTypeIsExist);
		return codeTypeIsExist;
	}
	
	/**
	 * 查询sys_static_data库中codeType所有值
	 * @param codeType 码值
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getCodeValuesByType(String codeType)
	{
		Cursor tmpCursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String selection = "CODE_TYPE=?"; 
		try 
		{
			// Rows come back in SORT_ID order, so the list follows the stored sort order.
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, "SORT_ID");
			
			while (tmpCursor.moveToNext()) {
				
				String getCodeValueStr = tmpCursor.getString(tmpCursor
						.getColumnIndex("CODE_VALUE"));
				list.add(getCodeValueStr);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Returning null on failure lets callers tell a failed query from a type with no rows,
			// which returns an empty list.
			return null;
		} 
		finally 
		{
			if (tmpCursor != null) 
			{
				tmpCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 清空所有数据
	 * @return boolean
	 */
	public boolean clearAll()
	{
		// Same deletion as deleteAll: true only when rows existed.
		return database.delete("sys_static_data", null, null) > 0;
	}
	

	 /**
	 * 查询sys_static_data库中codeType所有名称
	 * @param codeType 码值
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getCodeNamesByType(String codeType)
	{
		Cursor tmpCursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String selection = "CODE_TYPE=?"; 
		try 
		{
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, "SORT_ID");
			
			while (tmpCursor.moveToNext()) 
			{
				// Names keep SORT_ID order, matching the positions of getCodeValuesByType for the
				// same type.
				String getCodeValueStr = tmpCursor.getString(tmpCursor.getColumnIndex("CODE_NAME"));
				list.add(getCodeValueStr);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		} 
		finally 
		{
			if (tmpCursor != null) 
			{
				tmpCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询sys_static_data库中codeType所有名称（不排序）
	 * @param codeType 码值
	 * @return List<String>
	 */
	public List<String> getCodeNamesByTypeUnsorted(String codeType)
	{
		Cursor tmpCursor = null;
		List<String> list = new ArrayList<String>();
		String selection = "CODE_TYPE=?"; 
		try 
		{
			// Without an ORDER BY, row order is whatever SQLite returns.
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, null);
			
			while (tmpCursor.moveToNext()) {
				
				String getCodeValueStr = tmpCursor.getString(tmpCursor
						.getColumnIndex("CODE_NAME"));
				list.add(getCodeValueStr);
			}
		} 
		catch (Exception e) 
		{
			// Unlike the other queries, a failure here returns null without printing the stack
			// trace.
			return null;
		} 
		finally 
		{
			if (tmpCursor != null) 
			{
				tmpCursor.close();
			}
		}
		return list;
	}
	
	   
	/**
	 * 查询sys_static_data库中codeType所有CODE_NAME-CODE_VALUE值
	 * @param codeType 码值
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getCodeNameValueMap(String codeType)
	{
		Cursor tmpCursor = null;
		HashMap<String, String> map = new HashMap<String, String>();
		String selection = "CODE_TYPE=?"; 
		try 
		{
			// No ordering is requested, so when two rows share a CODE_NAME, which value survives
			// is not defined.
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, null);
			
			while (tmpCursor.moveToNext()) {
				String getCodeName = tmpCursor.getString(tmpCursor
						.getColumnIndex("CODE_NAME"));
				String getCodeValue = tmpCursor.getString(tmpCursor
						.getColumnIndex("CODE_VALUE"));
				// A repeated name overwrites the earlier entry, so the map can hold fewer entries
				// than there were rows.
				map.put(getCodeName, getCodeValue);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		} 
		finally 
		{
			if (tmpCursor != null) 
			{
				tmpCursor.close();
			}
		}
		return map;
	}
	
	/**
	 * 查询sys_static_data库中codeType所有CODE_NAME-CODE_VALUE-CODE_TYPE_ALIAS值
	 * @param codeType 码值
	 * @return ArrayList<CodeNameValueBean>
	 */
	public ArrayList<CodeNameValueBean> getCodeNameValueBeans(String codeType)
	{
		Cursor tmpCursor = null;
		ArrayList<CodeNameValueBean> list = new ArrayList<CodeNameValueBean>();
		String selection = "CODE_TYPE=?";
		try 
		{
			// Builds one bean per row, in SORT_ID order, carrying name, value and alias together.
			tmpCursor = database.query("sys_static_data", null, selection, new String[] { String.valueOf(codeType) }, null, null, "SORT_ID");
			
			while (tmpCursor.moveToNext()) 
			{
				CodeNameValueBean codeNameValueBean = new CodeNameValueBean();
				String getCodeName = tmpCursor.getString(tmpCursor.getColumnIndex("CODE_NAME"));
				String getCodeValue = tmpCursor.getString(tmpCursor.getColumnIndex("CODE_VALUE"));
				String getCodeTypeAlias = tmpCursor.getString(tmpCursor.getColumnIndex("CODE_TYPE_ALIAS"));
				codeNameValueBean.setCodeName(getCodeName);
				codeNameValueBean.setCodeValue(getCodeValue);
				codeNameValueBean.setCodeTypeAlias(getCodeTypeAlias);
				list.add(codeNameValueBean);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		} 
		finally 
		{
			if (tmpCursor != null) 
			{
				tmpCursor.close();
			}
		}
		return list;
	}

	@Override
	public void finalize()
	{
		// An error from the superclass finalizer is only logged, so the database is still closed
		// after it.
		try
		{
			super.finalize();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		if (database != null)
		{
			database.close();
			// Clearing the field keeps a second finalize call from closing the connection again.
			database = null;
		}
	}
	
}
