/*
 * Turns millisecond timestamps into short Chinese display strings: either a relative age in
 * minutes, hours or days, or a month-day date. formatRelativeTimeNow and formatRelativeTime both
 * pass through to formatRelativeTimeWithClock with the clock suffix off. formatTime gives a plain
 * year-month-day.
 */
package com.tencent.bible.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    final static String tag = DateUtil.class.getSimpleName();

    public static String formatRelativeTimeNow(long time) {
        return formatRelativeTime(System.currentTimeMillis(), time);
    }

    /**
     * 以某个时间为基准的相对时间
     */
    public static String formatRelativeTime(long baseTime, long timestamp) {
        return formatRelativeTimeWithClock(baseTime, timestamp, false);
    }

    public static String formatRelativeTimeWithClock(long baseTime, long timestamp, boolean showClock) {
        // Built on each call, so no formatter is shared between calls; showClock appends hour and
        // minute to the date pattern.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日" + (showClock ? "  HH:mm" : ""), Locale.CHINA);

        long timeDelta = baseTime - timestamp;
        if (timeDelta < 0) {
            // 未来值不计算，直接显示日期。
            return mDateFormat.format(new Date(timestamp));
        } else if (timeDelta < 60 * 1000) {// 一分钟之内
            return "刚刚";
            // 一小时内
        } else if (timeDelta < 60 * 60 * 1000) {
            // Integer division floors the value, so a delta of 150,000 ms gives 2, shown as 2分钟前.
            int minute = (int) (timeDelta / (60 * 1000));
            return minute + "分钟前";
        } else if (timeDelta < 24 * 60 * 60 * 1000) {
            // A delta of 5,400,000 ms (90 minutes) floors to 1 hour.
            int hour = (int) (timeDelta / (60 * 60 * 1000));
            return hour + "小时前";
        } else {
            // 早于一周前的零点显示日期，否则显示天数
            Calendar weekAgo = Calendar.getInstance();
            // The cutoff is midnight seven days before the current clock, not seven days before
            // baseTime.
            weekAgo.add(Calendar.DAY_OF_YEAR, -7);
            weekAgo.set(Calendar.HOUR_OF_DAY, 0);
            weekAgo.set(Calendar.MINUTE, 0);
            weekAgo.set(Calendar.SECOND, 0);

            Calendar timestampCal = Calendar.getInstance();
            timestampCal.setTimeInMillis(timestamp);
            if (timestampCal.before(weekAgo)) {
                return mDateFormat.format(new Date(timestamp));
            }

            int day = (int) (timeDelta / (24 * 60 * 60 * 1000));

            // The pattern holds only digits and Chinese characters, which SimpleDateFormat copies
            // literally, so 3 days gives 3天前.
            return new SimpleDateFormat(day + "天前", Locale.CHINA).format(new Date(timestamp));
        }
    }


    /**
     * The day of the time (ms), as yyyy-MM-dd.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
