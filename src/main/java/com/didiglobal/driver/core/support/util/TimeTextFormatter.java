/*
 * Turns a millisecond timestamp into text relative to the NTP-based current time. Today's times
 * show the time only; the next day shows a localized tomorrow prefix plus the time; other days of
 * the same year show day, month and time; other years show a full date without time.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;

import com.didiglobal.driver.au.R;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.LocaleFormatter;
import com.global.didi.elvish.TimeStyle;

import java.util.Calendar;

public class TimeTextFormatter {

    public static String getTimeText(Context context, long time) {
        String dateFormat = "";
        LocaleFormatter formatter = LocaleFormatter.Companion.getInstance();
        Calendar bizCal = formatter.toCalendar(time);
        Calendar todayCal = formatter.toCalendar(TimeUtils.getNtpTimeMillis());
        if (bizCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            // Days are compared only within one calendar year: day 101 against today's day 100
            // gives 1, while Dec 31 to Jan 1 takes the year branch.
            int day = bizCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);
            String result1, result;
            switch (day) {
                case 0:
                    // formatDateTime takes seconds, hence time / 1000.
                    dateFormat = formatter.formatDateTime(time / 1000, DateStyle.NONE, TimeStyle.TIME_HH_MM, true);
                    break;
                case 1:
                    result1 = formatter.formatDateTime(time / 1000, DateStyle.NONE, TimeStyle.TIME_HH_MM, true);
                    result = context.getString(R.string.driver_sdk_tomorrow);
                    dateFormat = result + result1;
                    break;
                // Negative differences, meaning past days, also land here.
                default:
                    dateFormat = formatter.formatDateTime(time / 1000, DateStyle.DATE_DD_MTH, TimeStyle.TIME_HH_MM, true);
                    break;
            }
        } else {
            dateFormat = formatter.formatDateTime(time / 1000, DateStyle.DATE_DD_MM_YYYY, TimeStyle.NONE, true);
        }
        return dateFormat;
    }
}
