package com.didiglobal.driver.main.wallet.futureopportunity.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the parts of an RRULE that {@link CalendarEventWriter} appends to a rule prefix: the
 * UNTIL time (UTC, RFC 5545 form), and the weekday and day of month of a start time.
 */
public final class RecurrenceFormatter {

    private static final String[] WEEKDAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private RecurrenceFormatter() {
    }

    public static String formatUntil(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }

    public static String formatWeekday(long timeMillis) {
        return WEEKDAYS[calendarOf(timeMillis).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatMonthDay(long timeMillis) {
        return String.valueOf(calendarOf(timeMillis).get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendarOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
