/*
 * Copies a file bundled in the app's assets into the app's private files directory under the same
 * name, streaming it in 1 KB chunks. The public entry point decides whether to copy: when its flag
 * is false the copy always runs and overwrites any existing file; otherwise an existing non-empty
 * file is left as it is.
 */
package com.zx.weipin.network;

import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
	/**
	 * Returns true only when every byte was copied; any IOException, such as no asset under that
	 * name, is printed and yields false.
	 */
	private static boolean copyAssetToFiles(String dbName) {
		boolean isSuccess = false;
        //在手机系统创建文件
        File outf = new File(AppUtil.getAppContext().getFilesDir(), dbName);
        try {
            InputStream in = AppUtil.getAppContext().getAssets().open(dbName);
            FileOutputStream out = new FileOutputStream(outf);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
	}
	
    /**
     * 把assets中的文件拷贝到应用程序数据目录中
     * isAppInstanceFirst为true且文件已存在（长度大于0）时，不进行拷贝，直接返回false
     */
    public static boolean copyAssetIfNeeded(String dbName, boolean isAppInstanceFirst) {
        boolean isSuccess = false;
        // A false result is therefore ambiguous: the copy either failed or was skipped.
        if (!isAppInstanceFirst) {
            isSuccess = copyAssetToFiles(dbName);
        } else {
        	//在手机系统创建文件
             File outf = new File(AppUtil.getAppContext().getFilesDir(), dbName);
             if(outf.exists()&&outf.length()>0){
            	 LogUtil.debug("AssertsUtil", "数据库文件已经释放到了手机系统，无需重复拷贝");
            	 isSuccess = false;
             }
             else isSuccess = copyAssetToFiles(dbName);
        }
        return isSuccess;
    }
}
