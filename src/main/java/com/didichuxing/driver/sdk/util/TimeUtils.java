/*
 * Static time helpers: wall-clock milliseconds and seconds, milliseconds since boot, NTP-based
 * time from TimeServiceManager, a same-day test in a fixed UTC+8 zone, pattern formatting, and the
 * device's current UTC offset in minutes.
 */
package com.didichuxing.driver.sdk.util;

import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimeUtils {

    /**
     * 获取当前时间戳，毫秒
     */
    public static long getCurrentTimeMicros() {
        long timeTick = System.currentTimeMillis();
        // A value below 10^11 is taken as seconds and multiplied by 1000.
        if (timeTick < 100000000000L) {
            timeTick *= 1000;
        }
        return timeTick;
    }

    /**
     * Milliseconds since boot, on a clock that wall-clock changes do not move: for durations.
     */
    public static long elapsedTimeMillis() {
        return android.os.SystemClock.elapsedRealtime();
    }

    /**
     * 获取当前时间戳，秒
     */
    public static long getCurrentTimeSeconds() {
        long timeTick = System.currentTimeMillis();
        // A value above 10^11 is taken as milliseconds and divided by 1000.
        if (timeTick > 100000000000L) {
            timeTick /= 1000;
        }
        return timeTick;
    }

    /**
     * 获取NTP时间戳，秒
     */
    public static long getNtpTimeSeconds() {
        // Integer division truncates: 1 234 567 ms gives 1 234 s.
        return getNtpTimeMillis() / 1000;
    }

    /**
     * 获取NTP时间戳，毫秒
     */
    public static long getNtpTimeMillis() {
        return TimeServiceManager.a().d();
    }

    public static boolean isSameDay(long nowTime, long targetTime) {
        Calendar nowCal = Calendar.getInstance();
        // Both calendars use GMT+08:00 whatever the device zone is, so "same day" means the same
        // calendar date in that zone.
        nowCal.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        nowCal.setTimeInMillis(nowTime);
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        targetCal.setTimeInMillis(targetTime);
        return nowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatTime(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        Date date = new Date(time);
        // A new formatter per call, using the default locale and time zone.
        return new SimpleDateFormat(format).format(date);
    }

    public static String formatNow(String format) {
        return formatTime(getCurrentTimeMicros(), format);
    }

    public static String getTimeZoneOffsetMinutes(){
        // getOffset returns milliseconds at the given instant, so daylight saving is included; for
        // example 28 800 000 ms becomes "480".
        return TimeZone.getDefault().getOffset(getCurrentTimeMicros()) / 1000 / 60 + "";
    }
}
