/*
 * Checks that DateUtils2.daysBetween counts calendar days across a year boundary, positive forward
 * and negative backward.
 */
package com.didichuxing.driver.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** Calendar days between two times, counted across a year's end in either direction. */
public class DateUtils2Test {

    @Test
    public void aLaterFirstDateAcrossTheYearsEndGivesMinusOneDay() {
        Date newYear = day(2025, Calendar.JANUARY, 1);
        Date newYearsEve = day(2024, Calendar.DECEMBER, 31);

        // Dec 31 to Jan 1 gives 1, and swapping the arguments gives -1, so the sign follows
        // argument order.
        assertEquals(1, DateUtils2.daysBetween(newYearsEve, newYear));
        assertEquals(-1, DateUtils2.daysBetween(newYear, newYearsEve));
    }

    private static Date day(int year, int month, int dayOfMonth) {
        // clear() zeroes every field before set, so seconds and milliseconds are 0 and both dates
        // fall exactly at noon.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Noon keeps each time well away from midnight, so the result depends only on the dates.
        cal.set(year, month, dayOfMonth, 12, 0);
        return cal.getTime();
    }
}
