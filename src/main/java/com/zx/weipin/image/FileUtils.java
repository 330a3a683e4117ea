/*
 * Turns a local path into a File and shrinks an image on disk by a power-of-two sample factor
 * until its longer side is at most MAX_SIDE. The result is written as JPEG into FileUtil's icon
 * directory.
 */
package com.zx.weipin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zx.weipin.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：本地路径转文件、压缩、保存位图
 */
public class FileUtils {

    /** 最长边不超过此像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * 本地路径（可带file://前缀）对应的文件
     */
    public static File getFile(String path) {
        // Strips the scheme only once; any other prefix passes through unchanged.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path);
    }

    /**
     * 按比例缩小并压缩成JPEG，保存在图片目录中
     */
    public static File compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels, so a large photo can
        // be sized before it is decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division with a doubling factor: a 4000×3000 photo gives 4000/1=4000, then
        // 4000/2=2000, then 4000/4=1000 ≤ 1280, so sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + path);
        }
        // The file is named after the current millisecond and saved at JPEG quality 80.
        return saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()), 80);
    }

    /**
     * 把位图以JPEG保存到图片目录，文件名为name.jpg
     */
    public static File saveBitmap(Bitmap bitmap, String name, int quality) throws IOException {
        File file = new File(FileUtil.getIconDirectory(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closed in finally so the file handle is released even if compress throws.
            out.close();
        }
        return file;
    }
}
