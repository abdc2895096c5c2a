/*
 * Converts between numeric timestamps, "yyyy-MM-dd ..." strings and Chinese display text for order
 * times, countdowns and sale-start labels. Most readings of "now" add VipHDApplication's
 * SERVIER_TIME offset to the device clock so that comparisons follow server time; isBeforeNow and
 * isAfterNow use the plain device clock. Units differ by method: several take seconds and multiply
 * by 1000, others take milliseconds. Parse failures are logged and turned into null, 0, false or
 * the unchanged input. Instances only carry their own "now" calendar, which is read by now().
 */
package com.synerel.hd.common.utils;

import android.text.TextUtils;

import com.synerel.hd.app.VipHDApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类描述：日期格式转换类
 */
public class DateHelper {

    /**
     * Return values of getCurrentTimeDayOrNight.
     */
    public static final int TIME_IN_DAY = 1;
    public static final int TIME_IN_NIGHT = 2;

    /**
     * Shared by every static method here. parseDateToPreHeatSellTime(long) uses its own
     * formatter, so this field keeps the "yyyy-MM-dd HH:mm" pattern.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static final SimpleDateFormat YMD_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The Chinese characters are not ASCII letters, so SimpleDateFormat copies them literally and
     * only MM, dd, HH, mm and ss become fields.
     */
    public static final String PRE_HEAT_SELL_TIME_1 = "MM月dd日 HH:mm 开售";
    public static final String PRE_HEAT_SELL_TIME_2 = "今天 HH:mm 开售";
    public static final String PRE_HEAT_SELL_TIME_3 = "明天 HH:mm 开售";
    public static final String PRE_HEAT_SELL_TIME_4 = "MM月dd日 开售";
    public static final String PRE_HEAT_SELL_TIME_5 = "HH时mm分ss秒后 开售";
    public static final String SELL_TIME_FROM = "yyyy-MM-dd HH:mm";

    /**
     * Takes a millisecond count as text. Null or empty text keeps the device time set by the
     * no-argument constructor; non-numeric text throws NumberFormatException from Long.valueOf.
     */
    public DateHelper(String currentTime) {
        // Creates mRightNow before it is possibly overwritten below.
        this();
        if (!TextUtils.isEmpty(currentTime)) {
            mRightNow.setTimeInMillis(Long.valueOf(currentTime));
        }
    }

    @SuppressWarnings("unused")
    public DateHelper() {
        mRightNow = Calendar.getInstance();
    }

    /**
     * 服务器校正时间：服务器时间 = 系统时间 + 偏移量
     */
    public DateHelper(long new_serverTime){
        // The argument is an offset, not an absolute time: an offset of 5000 puts this instance's
        // "now" five seconds ahead of the device clock.
        long right_now = System.currentTimeMillis() + new_serverTime;
        mRightNow = Calendar.getInstance();
        mRightNow.setTimeInMillis(right_now);
    }


    /**
     * <p/>
     * 描述: <br>
     * 将时间搓转成直观的时间说明， 比如: 9月27日13:14 <br/>
     * <br/>
     *
     * @param dateString 秒级时间戳
     * @return 时间说明，出错时为null
     */
    public static String translateToTimeString(long dateString) {
        String dateStrTmp = null;
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds. The hour is not padded but the minute is, via getMinute, so the
        // result reads like "3月1日8:05".
        calendar.setTimeInMillis(dateString * 1000);
        try {
            if (calendar != null) {
                dateStrTmp = (calendar.get(Calendar.MONTH) + 1) + "月"
                        + calendar.get(Calendar.DATE) + "日"
                        + (calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                        + getMinute("" + calendar.get(Calendar.MINUTE));
            }
        } catch (Exception e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return dateStrTmp;
    }

    /**
     * <p/>
     * 描述: <br>
     * 返回两位的分钟 <br/>
     *
     * @param min
     * @return
     */
    public static String getMinute(final String min) {
        // Pads only a single character: "5" becomes "05", "12" is unchanged, and null comes back
        // as null.
        if (null != min) {
            if (min.length() == 1) {
                return "0" + min;
            } else {
                return min;
            }
        }
        return min;
    }

    public static CharSequence getOrderTime(final String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is a second count as text; non-numeric text throws NumberFormatException,
        // which is not caught here.
        final Long timestamp = Long.parseLong(date) * 1000;
        final String paytime = formatter.format(new Date(timestamp));
        return paytime;
    }


    /**
     * 描述:
     * date1是开始时间，date2是结束时间<br>
     *
     * @param date1
     * @param date2
     * @return 当前时间在两者之间时，返回距离date2的剩余时间格式字符串，否则为null
     */
    public static String getDayCountEx(String date1, String date2) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dayCount = null;
        try {
            // Both strings are parsed to milliseconds and divided down to seconds, because
            // getDayCount works in seconds; a parse failure yields null.
            long sTime = formatter.parse(date1).getTime() / 1000;
            long eTime = formatter.parse(date2).getTime() / 1000;
            dayCount = DateHelper.getDayCount(sTime, eTime);
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }

        return dayCount;
    }

    public static String getDayCount(final long startDate, final long endDate) {
        StringBuffer buffer = new StringBuffer();
        try {
            // Server-adjusted current time in seconds, to match the second-based arguments.
            long currentTime = (System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME)/1000;
            // Outside the start-end window there is nothing to count down, so null is returned.
            if (currentTime < startDate) {
                return null;
            }
            if (currentTime > endDate) {
                return null;
            }
            long time = endDate - currentTime;
            // Integer division already floors. Only the largest non-zero unit is printed: 90061 s
            // left gives "1天", 3700 s gives "1小时" (the minute is dropped), and 59 s gives nothing.
            int date = (int) Math.floor(time / (24 * 3600));
            int hour = (int) Math.floor(
                    (time - date * 24 * 3600) / 3600);
            int min = (int) Math.floor(
                    (time - date * 24 * 3600 - hour * 3600) / 60);
            if (date > 0) {
                buffer.append(date + "天");
            } else {
                if (hour > 0) {
                    buffer.append(hour + "小时");
                } else {
                    if (min > 0) {
                        buffer.append(min + "分");
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        // An empty buffer, meaning under one minute left or an exception, is reported as null.
        return !"".equals(buffer.toString()) ? buffer.toString() : null;
    }


    /**
     * 描述: 计算当前时间距离需要截至的时间还有多久，单位毫秒 <br>
     *
     * @return 返回时间差值，单位毫秒；已经截至为0，还没有开始或参数无效为-1
     */
    public static long getTimeLeaving(final String sTime, final String endTime) {
        long begin = 0;
        long end = 0;
        try {
            // Long.valueOf throws NumberFormatException for null or non-numeric input, so both
            // cases take the -1 path.
            begin = Long.valueOf(sTime);
            end = Long.valueOf(endTime);
        } catch (NumberFormatException numException) {
            MyLog.error(DateHelper.class, numException.toString());
            numException.printStackTrace();
            return -1;
        }
        long current = (System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME) / 1000;
        if (current < begin) {
            return -1;
        } else if (current >= end) {
            return 0;
        } else {
            // Inputs and current are in seconds, so the gap is scaled to milliseconds: end 200
            // with current 150 gives 50000.
            return (end - current) * 1000;
        }
    }

    public static long getNowTimemillis() {
        // Server-adjusted current time in milliseconds.
        return (System.currentTimeMillis() + VipHDApplication.getInstance()
                .SERVIER_TIME);
    }

    public static boolean isBeforeNow(final String timeStr) {
        boolean flag = false;
        DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the device clock without SERVIER_TIME, unlike isBeforeNowBySeriveTime. Unparsable
        // text yields false.
        long now = new Date().getTime();
        try {
            long time = fmt.parse(timeStr).getTime();
            if (time < now) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取一个时间是否在时间段里
     *
     * @param startTime
     * @param endTime
     * @return true - 在时间段内 ；false- 不在时间段内
     */
    public static boolean isInRangeTime(String startTime, String endTime) {
        boolean flag = false;
        DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME;
        try {
            long startTimeLong = fmt.parse(startTime).getTime();
            long endTimeLong = fmt.parse(endTime).getTime();
            // Both ends are inclusive. Any exception, including one from null input, leaves the
            // result false.
            flag = (startTimeLong <= now) && (now <= endTimeLong);
        } catch (Exception e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isAfterNow(final String timeStr) {
        boolean flag = false;
        DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the device clock. A time equal to now gives false here and also false in
        // isBeforeNow.
        long now = new Date().getTime();
        try {
            long time = fmt.parse(timeStr).getTime();
            if (time > now) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    public static long parseDateTimeToMillis(String sell_time_from) {
        // Text that Utils.isNull rejects, and text that fails to parse, both give 0.
        if (!Utils.isNull(sell_time_from)) {
            try {
                // Uses the shared static "yyyy-MM-dd HH:mm" formatter, so seconds in the input are
                // not read.
                return formatter.parse(sell_time_from).getTime();
            } catch (ParseException e) {
                MyLog.error(DateHelper.class, e.toString());
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long parseDateTimeToDay(String time) {
        if (!Utils.isNull(time)) {
            try {
                // Uses the same shared minute-level formatter as parseDateTimeToMillis, so the
                // time of day is kept rather than cut to midnight.
                return formatter.parse(time).getTime();
            } catch (ParseException e) {
                MyLog.error(DateHelper.class, e.toString());
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long getDiff(String sell_time_from) {
        // yyyy-MM-dd HH:mm
        long diff = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            long time24 = formatter.parse(sell_time_from).getTime();
            long current = System.currentTimeMillis() + VipHDApplication
                    .getInstance().SERVIER_TIME;
            // The result is negative once the time has passed. A parse failure leaves 0, which
            // looks the same as "exactly now".
            diff = time24 - current;
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 描述：将"yyyy-MM-dd HH:mm"格式的时间转为预热销售时间文案，
     * 解析失败时原样返回
     *
     * @param sell_time_from 开售时间
     * @return 返回日期字符串
     */
    public static String parseDateToPreHeatSellTime(String sell_time_from) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long sell_time = format.parse(sell_time_from).getTime();
            // Delegates to the millisecond overload. On a parse failure the original text is
            // returned unchanged.
            sell_time_from = DateHelper.parseDateToPreHeatSellTime(sell_time);
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }

        return sell_time_from;
    }


    /**
     * 描述：获取预热销售时间，具体描述如下、
     * <p/>
     * 默认 ：  1月1日 00:00 开售;
     * 今天 ：  今天 00:00 开售;
     * 明天 ：  明天 00:00 开售;
     *
     * @param sell_time 开售时间，单位毫秒
     * @return 返回日期字符串
     */
    public static String parseDateToPreHeatSellTime(long sell_time) {
        String day;
        int hours;
        SimpleDateFormat formatter = new SimpleDateFormat(PRE_HEAT_SELL_TIME_1);
        // The default label is the full date and time, which is kept unless one of the today or
        // tomorrow cases below applies.
        day = formatter.format(sell_time);
        long current = (System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME);
        long diff = sell_time - current;
        // Only future sales at most 48 whole hours away are checked. The int cast truncates, so a
        // gap of 48.9 hours still qualifies.
        if (diff > 0 && ((int) (diff / (1000 * 60 * 60))) <= 48) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeZone(TimeZone.getDefault());
            cal.setTimeInMillis(current);
            // Rolling each field by minus its own value sets hour, minute and second to zero
            // without carrying into the date. That gives today's midnight, plus the current
            // milliseconds.
            cal.roll(GregorianCalendar.HOUR_OF_DAY, -cal.get(GregorianCalendar.HOUR_OF_DAY));
            cal.roll(GregorianCalendar.MINUTE, -cal.get(GregorianCalendar.MINUTE));
            cal.roll(GregorianCalendar.SECOND, -cal.get(GregorianCalendar.SECOND));
            long beginningOfDayTime = cal.getTimeInMillis();
            int hours2 = (int) ((sell_time - beginningOfDayTime) / (1000 * 60 * 60));
            // Whole hours since today's midnight decide the label: with now at 22:00, a sale at
            // 23:30 gives 23 and shows "今天 23:30 开售".
            if (hours2 < 24) {
                day = PRE_HEAT_SELL_TIME_2;
                formatter.applyPattern(day);
                day = formatter.format(sell_time);
            } else {
                // Rolling HOUR_OF_DAY by -24 wraps within 0 to 23 and leaves the hour at 0, so the
                // base stays today's midnight.
                cal.roll(GregorianCalendar.HOUR_OF_DAY, -24);
                beginningOfDayTime = cal.getTimeInMillis();
                hours = (int) ((sell_time - beginningOfDayTime) / (1000 * 60 * 60));
                // This covers 24 to 47 hours after today's midnight. With now at 22:00, a sale at
                // 01:30 gives 25 and shows "明天 01:30 开售", while 10:00 two days later gives 58 and
                // keeps the date label.
                if (hours < 48) {
                    day = PRE_HEAT_SELL_TIME_3;
                    formatter.applyPattern(day);
                    day = formatter.format(sell_time);
                }
            }
        }
        return day;
    }

    public String now() {
        // Returns the instance's calendar time, as set by whichever constructor ran, as a
        // millisecond string.
        return String.valueOf(mRightNow.getTimeInMillis());
    }

    /**
     * 描述：获取推荐品销售时间，具体描述如下、
     * <p/>
     * 1月1日 开售;
     *
     * @param sell_time_from 开售时间，单位秒
     * @return 返回日期字符串
     */
    public static String parseDateToSellForRecommend(String sell_time_from) {
        String day = "";
        // Text rejected by Utils.isNull gives an empty string. Otherwise the text is read as
        // seconds, and non-numeric text throws NumberFormatException.
        if (!Utils.isNull(sell_time_from)) {
            SimpleDateFormat recommendFormatter = new SimpleDateFormat("MM月dd日 开售");
            day = recommendFormatter.format(new Date(Long.parseLong(sell_time_from) * 1000));
        }
        return day;
    }

    // 用于倒计时计算的GMT日历
    private static final GregorianCalendar mGregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.US);

    /**
     * 描述：获取倒计时开售文案，如：01时02分03秒后 开售
     *
     * @param mMillisUntilFinished 剩余毫秒数
     * @return 返回倒计时字符串
     */
    public static String parseDateToSellForFavor(long mMillisUntilFinished) {
        // Reads minutes and seconds as a GMT time of day on a calendar shared across calls. Hours
        // are the whole hours left, so 3,723,000 ms gives "01时02分03秒后 开售" and 13 hours shows as "13时".
        mGregorianCalendar.setTimeInMillis(mMillisUntilFinished);
        int hour = (int) (mMillisUntilFinished / (1000L * 60 * 60));
        int minute = mGregorianCalendar.get(GregorianCalendar.MINUTE);
        int second = mGregorianCalendar.get(GregorianCalendar.SECOND);
        // Under one hour the hour part is dropped: 125000 ms gives "02分05秒后 开售".
        if (hour > 0) {
            return getHourText(hour) + getMinuteText(minute) + getSecondText(second) + "后 开售";
        } else {
            return getMinuteText(minute) + getSecondText(second) + "后 开售";
        }
    }

    private static String getHourText(int hour) {
        // Pads values below 10 to two digits: 5 becomes "05时", 13 stays "13时". getMinuteText and
        // getSecondText follow the same rule.
        if (hour > 9) {
            return hour + "时";
        } else {
            return "0" + hour + "时";
        }
    }

    private static String getMinuteText(int minute) {
        if (minute > 9) {
            return minute + "分";
        } else {
            return "0" + minute + "分";
        }
    }

    private static String getSecondText(int second) {
        if (second > 9) {
            return second + "秒";
        } else {
            return "0" + second + "秒";
        }
    }

    /**
     * Per-instance "now", set by the constructors and read only by now().
     */
    private Calendar mRightNow;

    public static String transferLongToDate(String dateFormat, long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // millSec is multiplied by 1000, so it is read as seconds: 60 becomes a Date 60000 ms
        // after the epoch.
        Date date = new Date(millSec * 1000);
        return sdf.format(date);
    }

    public static int getCurrentTimeDayOrNight() {
        long current = (System.currentTimeMillis() + VipHDApplication.getInstance()
                .SERVIER_TIME);
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        cal.setTimeInMillis(current);
        // Hour in the default time zone at server-adjusted time. Hours 8 through 19 count as day,
        // the rest as night.
        int hours = cal.get(GregorianCalendar.HOUR_OF_DAY);
        if ((hours >= 8 && hours < 20) || (hours + 24 >= 8 && hours + 24 < 20)) {
            //白天
            return TIME_IN_DAY;
        } else {
            //夜晚
            return TIME_IN_NIGHT;
        }
    }

    public static boolean isBeforeNowBySeriveTime(final String timeStr) {
        boolean flag = false;
        DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Adds the server offset to the device clock, unlike isBeforeNow.
        long now = new Date().getTime() + VipHDApplication.getInstance().SERVIER_TIME;
        try {
            long time = fmt.parse(timeStr).getTime();
            // A strict comparison, so a time equal to now is not "before". isOutDateBySeriveTime
            // uses <= and counts it as out of date.
            if (time < now) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isOutDateBySeriveTime(final String timeStr) {
        boolean flag = false;
        DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = new Date().getTime() + VipHDApplication.getInstance().SERVIER_TIME;
        try {
            long time = fmt.parse(timeStr).getTime();
            // An equal time already counts as out of date. Unparsable text still gives false.
            if (time <= now) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            MyLog.error(DateHelper.class, e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取现在的时间戳与指定时间戳之间相差的毫秒数
     * @param time 单位：毫秒
     * @return
     */
    public static long getTimeStamp(long time) {
        long current = System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME;
        // Positive when the given millisecond time lies in the past by server-adjusted time.
        return current - time;
    }
}
