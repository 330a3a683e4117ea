/*
 * Measures how much disk the app's WeiPin directory uses and turns byte counts into short strings.
 * getCacheSize sums the directory tree recursively, subtracts the size at the user file path when
 * one is set, and formats the result.
 */
package com.zx.weipin.util.file;

import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.util.StringUtil;

import java.io.File;
import java.text.DecimalFormat;

public class CacheSizeUtil {

    /**
     * 计算文件大小
     */
    public static long calculateSize(File file) {
        // A plain file returns its own length. A directory adds up every file beneath it, and a
        // missing path or an unreadable directory (listFiles returns null) adds 0.
        long total_size = 0;
        if (file.isFile()) {
            return file.length();
        }
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    total_size += calculateSize(files[i]);
                } else {
                    total_size += files[i].length();
                }
            }
        }
        return total_size;
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize() {
        File file = new File(FileUtil.getWeiPinDirectory());
        long total_size = 0;
        try {
            total_size = calculateSize(file);
            // This subtracts the kept user file's size so it is not counted as clearable cache.
            if (!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
                File userFile = new File(ApplicationInfo.getInstance().getUserFilePath());
                total_size -= calculateSize(userFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(total_size);
    }

    /**
     * Chooses the largest unit the size reaches and prints two decimals: 1536 gives 1.50K, and 500
     * gives 500.00B.
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return format.format((double) (size)) + "B";
        }
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        }
        if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024.0)) + "M";
        }
        return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
    }


}
