/*
 * Counts calendar days between two instants in the default time zone, positive when the second is
 * later. It compares the day of the year and adds whole-year lengths, with leap years, across any
 * year boundary.
 */
package com.didichuxing.driver.helper;

import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    /**
     * Takes epoch milliseconds and compares calendar days, not 24-hour spans, so 23:59 to 00:01
     * the next day counts as 1.
     */
    public static int daysBetween(long time1, long time2) {
        return daysBetween(new Date(time1), new Date(time2));
    }

    /**
     * 返回两个时间相同天之间的差值
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);

        cal.setTime(date2);
        int year2 = cal.get(Calendar.YEAR);
        int day2 = cal.get(Calendar.DAY_OF_YEAR);

        // Only one of the two loops runs. For example, Dec 31 2023 (day 365) to Jan 1 2024 (day 1)
        // adds 365 for 2023, giving 365 + (1 - 365) = 1; swapping the dates gives -1.
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }

            for (int i = year2; i < year1; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance -= 366;
                } else {
                    timeDistance -= 365;
                }
            }

            return timeDistance + (day2 - day1);

        } else {
            return day2-day1;

        }
    }
}
