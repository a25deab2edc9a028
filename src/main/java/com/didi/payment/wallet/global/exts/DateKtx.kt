/*
 * Calendar helpers that turn a date into millisecond bounds of its day or month. They also convert
 * between millis and (year, month, day) triples in a given time zone. The to* extensions change
 * the receiver before reading timeInMillis, so a caller that needs the original must pass a copy.
 * Months in the triples are Calendar's zero-based values.
 */
package com.didi.payment.wallet.global.exts

import java.util.Calendar
import java.util.TimeZone
import kotlin.Triple

fun Calendar.toDayStart(): Long {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return timeInMillis
}

fun Calendar.toDayEnd(): Long {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
    return timeInMillis
}

fun Calendar.toMonthStart(): Long {
    set(Calendar.DAY_OF_MONTH, 1)
    return toDayStart()
}

/**
 * getActualMaximum makes the end follow the month's real length: for February 2024 the result is
 * the 29th at 23:59:59.999.
 */
fun Calendar.toMonthEnd(): Long {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    return toDayEnd()
}

/**
 * The instance starts at the current time, and toDayStart then clears the time fields, so the
 * result is midnight of that date in timeZone.
 */
fun dateToTimeInMillis(timeZone: TimeZone, date: Triple<Int, Int, Int>): Long {
    return Calendar.getInstance(timeZone).apply {
        set(Calendar.YEAR, date.first)
        set(Calendar.MONTH, date.second)
        set(Calendar.DAY_OF_MONTH, date.third)
    }.toDayStart()
}

/**
 * This is the inverse of dateToTimeInMillis for a day-start value, with the month still
 * zero-based.
 */
fun timeInMillisToDate(timeZone: TimeZone, timeInMillis: Long): Triple<Int, Int, Int> {
    val calendar = Calendar.getInstance(timeZone).apply {
        this.timeInMillis = timeInMillis
    }
    return Triple(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
}

fun isSameMonth(cal1: Calendar, cal2: Calendar): Boolean {
    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
}
