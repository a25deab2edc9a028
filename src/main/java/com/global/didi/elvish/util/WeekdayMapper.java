/*
 * Converts weekday numbers between ISO numbering (Monday 1 to Sunday 7) and Calendar numbering
 * (Sunday 1 to Saturday 7), through one shared instance. For inputs 1 to 7 the two methods undo
 * each other, and both return 0 for any other input.
 */
package com.global.didi.elvish.util;

public final class WeekdayMapper {
    public static final WeekdayMapper instance = new WeekdayMapper();

    private WeekdayMapper() {
    }

    // ISO weekday (Monday = 1 ... Sunday = 7) to Calendar weekday (Sunday = 1 ... Saturday = 7)
    public final int isoToCalendarWeekday(int weekday) {
        // Every ISO day except Sunday moves up by one, so Wednesday 3 becomes 4, while Sunday 7
        // wraps to 1.
        switch (weekday) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 1;
            default:
                // Out-of-range input such as 0 or 8 gives 0, which is not a day in either
                // numbering, so callers must check for it.
                return 0;
        }
    }

    // Calendar weekday (Sunday = 1 ... Saturday = 7) to ISO weekday (Monday = 1 ... Sunday = 7)
    public final int calendarToIsoWeekday(int weekday) {
        // This is the reverse shift: Calendar Monday 2 becomes 1, and Sunday 1 wraps to 7.
        switch (weekday) {
            case 1:
                return 7;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }
}
