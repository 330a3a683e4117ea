/*
 * Static helpers that format the current time, convert a date string between patterns, parse a
 * string into a Date and split a millisecond timestamp into year and month. Each call builds its
 * own SimpleDateFormat, and parse failures are printed and turned into "" or null rather than
 * thrown.
 */
package com.zx.weipin.date;

import android.annotation.SuppressLint;

import com.zx.weipin.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理辅助类
 */
public class DateUtil {
    private static Date currentDate = new Date();

    private static Calendar calendar = Calendar.getInstance();

    /**
     * Uses the device's default locale and time zone; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * 将按英文区域格式解析的时间转换为指定格式，解析失败返回""
     */
    public static String convertDateFormat(String srcFormat, String value, String toFormat) {
        // Parsing uses Locale.US so English month and day names are read, while the output uses
        // the default locale; a blank value is returned unchanged.
        DateFormat df = new SimpleDateFormat(srcFormat, Locale.US);
        if (!StringUtil.isBlank(value)) {
            try {
                Date date = df.parse(value);
                date.getTime();
                value = new SimpleDateFormat(toFormat).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                value = "";
            }
        }
        return value;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String value, String format) {
        // Returns null for a blank value or text that does not match the pattern.
        DateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            if (!StringUtil.isBlank(value)) {
                date = df.parse(value);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Formats in the default time zone and splits "yyyy-MM", so a month "07" comes back as 7 at
     * index 1, with the year at index 0.
     */
    public static int[] getYearMonth(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String str = sdf.format(date);
        String strs[] = str.split("-");
        int[] data = new int[2];
        data[0] = Integer.parseInt(strs[0]);
        data[1] = Integer.parseInt(strs[1]);
        return data;
    }
}
