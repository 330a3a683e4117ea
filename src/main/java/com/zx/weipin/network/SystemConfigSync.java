/*
 * Refreshes the stored system configuration on a fire-and-forget thread. It requests inCode 100070
 * with an empty cfgName list. When the reply has status 200 and a positive total, every stored
 * item is replaced with the returned ones; any other outcome leaves the store untouched and
 * reports nothing.
 */
package com.zx.weipin.network;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.SystemConfigBean;
import com.zx.weipin.bean.db.SystemConfigItemBean;
import com.zx.weipin.db.ConfigStore;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemConfigSync {

	public static void syncSystemConfig(){
		new Thread(new Runnable() {
			
			private SystemConfigBean result;

			@Override
			public void run() {
				
				LogUtil.debug("InsertSystemConfigUtil", "InsertSystemConfigUtil");
				Map<String, Object> content = new HashMap<String, Object>();
				List<String> itemsparam = new ArrayList<String>();
				content.put("cfgName", itemsparam);
				
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "100070");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);
				
				try {
					// Unlike NetworkTask there is no network check here, and false means a 403 or
					// 505 reply does not log the user out.
					result = HttpManager.request(AppUtil.getAppContext(), params, SystemConfigBean.class, false);
					if (result!=null&&result.getStatus() == 200) {
						
						if (result.getContent().getTotalNum()>0) {
							List<SystemConfigItemBean> items = result.getContent().getItems();
							ConfigStore configSore = ConfigStore.getInstance(AppUtil.getAppContext());
							// Deleting before inserting makes this a full replacement, so items
							// the server no longer returns disappear.
							configSore.deleteAll();
							configSore.insertConfigItems(items);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
		
	}
	
}
