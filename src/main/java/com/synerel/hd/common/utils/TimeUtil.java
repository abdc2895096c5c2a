/*
 * Converts between epoch times, Date objects and formatted strings. Each call builds a new
 * SimpleDateFormat, which uses the default time zone and locale. The numeric formatters treat a
 * 10-digit value as seconds and any other value as milliseconds. Parsing failures turn into null
 * or 0 instead of throwing.
 */
package com.synerel.hd.common.utils;

import com.synerel.hd.app.VipHDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 格式转换
     *
     * @param time     >  yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeStrYearToMin(long time) {
        long intTime = 0;
        // The check counts the decimal digits, sign included: 1234567890 has ten digits and
        // becomes 1234567890000 ms, while a 13-digit millisecond value is used unchanged.
        if (("" + time).length() == 10) {
            intTime = time * 1000;
        } else {
            intTime = time;
        }
        Date dd = new Date(intTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dd);
    }

    //根据传入的时间字符串和格式，返回对应格式的毫秒
    public static long stringToLong(String strTime, String formatType) {
        Date date = stringToDate(strTime, formatType);
        // stringToDate returns null when parsing fails, which turns into 0 here.
        if (date == null) {
            return 0;
        }
        else {
            return dateToLong(date);
        }
    }

    //将传入的时间字符串 按formatType格式转成Date并返回
    public static Date stringToDate(String strTime, String formatType) {

        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            // A ParseException is logged and null is returned.
            date = formatter.parse(strTime);
        }
        catch (ParseException e) {
            MyLog.error(TimeUtil.class,e);
            e.printStackTrace();
        }
        return date;
    }

    // 根据时间，得到毫秒数
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    // 根据传进来的毫秒数转成 yyyy-MM-dd 返回
    public static String getTimeStrYearToDay(long time) {
        long intTime = 0;
        if (("" + time).length() == 10) {
            intTime = time * 1000;
        } else {
            intTime = time;
        }
        Date dd = new Date(intTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(dd);
    }

    public static String getToday()
    {
        Date dd = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(dd);
    }

    /**
     * 判断当前时间是否在startTime当天0点到endTime当天23:59:59之间
     */
    public static boolean isDurValidTimeByDay(String startTime, String endTime) {
        //取得系统的时间
        long curTime = VipHDApplication.getInstance().getExactlyCurrentTime();
        // The bounds become midnight of the start day and 23:59:59 of the end day. The comparisons
        // are strict, so the exact boundary instants count as outside. An unparsable end gives 0,
        // which makes the result false.
        startTime += " 00:00:00";
        endTime += " 23:59:59";
        long start = TimeUtil.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
        long stop = TimeUtil.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
        return curTime > start && curTime < stop;
    }

    public static String getTimeStrFromFormatter(long time, String formatter) {
        long intTime = 0;
        if (("" + time).length() == 10) {
            intTime = time * 1000;
        } else {
            intTime = time;
        }
        Date dd = new Date(intTime);
        SimpleDateFormat df = new SimpleDateFormat(formatter);
        return df.format(dd);
    }
}
