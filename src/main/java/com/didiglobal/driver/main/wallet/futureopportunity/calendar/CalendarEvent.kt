package com.didiglobal.driver.main.wallet.futureopportunity.calendar

/**
 * One calendar entry for [CalendarEventWriter]: times in epoch milliseconds; a reminder of -2
 * minutes means none; recurrenceRule is an RRULE prefix that the writer completes, or null.
 */
data class CalendarEvent(
    val title: String?,
    val description: String? = null,
    val location: String? = null,
    val startTime: Long,
    val endTime: Long,
    val reminderMinutes: Int = 0,
    val recurrenceRule: String? = null
)
