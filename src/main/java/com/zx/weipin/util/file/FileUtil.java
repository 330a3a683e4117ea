/*
 * Manages files under the WeiPin folder on external storage: it resolves and creates its
 * subdirectories, falling back to the app cache directory when storage is not mounted. It also
 * appends text to files and deletes every file except the user file. clearWeiPinDirectory passes
 * the WeiPin root to clearUserFileExcept, which reduces the kept path to a bare file name for the
 * recursive deleteFilesExcept. isUrlReachable separately probes a URL over HTTP.
 */
package com.zx.weipin.util.file;

import android.os.Environment;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtil {

    /**
     * Only the file name is kept, so a file with that name in any subfolder survives too. With no
     * user file path set, every file is deleted.
     */
    public static void clearUserFileExcept(File fileParent) {
        if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            String fileName = new File(ApplicationInfo.getInstance().getUserFilePath()).getName();
            LogUtil.debug("FileUtil", "fileName:" + fileName);
            FileUtil.deleteFilesExcept(fileParent, fileName);
        } else {
            FileUtil.deleteFilesExcept(fileParent, "");
        }
    }

    /**
     * 递归目录下所有文件，删除除文件名之外的文件
     */
    public static void deleteFilesExcept(File fileParent, String fileName) {
        // Directories are walked but never deleted, so the folder tree remains after clearing, and
        // the results of delete() are ignored.
        File[] files = fileParent.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFilesExcept(files[i], fileName);
                } else {
                    if (!StringUtil.isBlank(fileName)) {
                        LogUtil.debug("FileUtil", "fileName:" + fileName);
                        LogUtil.debug("FileUtil", "files[i].getName():" + files[i].getName());
                        if (!files[i].getName().equals(fileName)) {
                            files[i].delete();
                        }
                    } else {

                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * A missing file is created. Failures are printed rather than thrown, and the writer is closed
     * in finally even when write fails.
     */
    public static void writeToFile(String content, String path) {
        FileWriter fwriter = null;
        try {
            // true = append file
            fwriter = new FileWriter(new File(path), true);
            fwriter.write(content);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fwriter != null) {
                    fwriter.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 存储根路径
     */
    public static String getWeiPinDirectory() {
        // The result always ends with a separator, so callers can append names directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "WeiPin" + File.separator;
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(String path) {
        // Returns true when the path is already a directory. Otherwise mkdirs creates it along
        // with any missing parents and returns its result, which is false when a plain file
        // already sits at that path.
        LogUtil.debug("FileUtil", "dirPath:" + path);
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return dir.mkdirs();
        } else {
            return true;
        }
    }

    public static String getCacheDirectory() {
        File cacheDir = AppUtil.getAppContext().getCacheDir();
        if (cacheDir == null) {
            return null;
        } else {
            return cacheDir.getAbsolutePath() + "/";
        }
    }

    /**
     * 子目录
     */
    public static String getSubDirectory(String dir) {
        // Example: getSubDirectory("icon") with storage mounted returns the WeiPin root plus
        // "icon/" and creates that directory if needed. A null result means the directory could
        // not be created.
        StringBuilder sb = new StringBuilder();
        if (isSdCardMounted()) {
            sb.append(getWeiPinDirectory());
        } else {
            sb.append(getCacheDirectory());
        }
        sb.append(dir).append(File.separator);
        String parentPath = sb.toString();
        boolean createdDir = createDirectory(parentPath);
        if (!createdDir) {
            return null;
        } else {
            return parentPath;
        }
    }

    /**
     * 图片存放路径
     */
    public static String getIconDirectory() {
        return getSubDirectory("icon");
    }

    /**
     * 检测URL是否可用
     */
    public static boolean isUrlReachable(String UrlPath) {
        // Blocks on a network round trip and counts only HTTP 200 as reachable. Any other status,
        // a malformed URL or an I/O error returns false.
        LogUtil.debug("FileUtil", "url:" + UrlPath);
        try {
            URL url = new URL(UrlPath);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            int state = con.getResponseCode();
            if (state == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void clearWeiPinDirectory() {
        File fileParent = new File(getWeiPinDirectory());
        clearUserFileExcept(fileParent);
    }
}
