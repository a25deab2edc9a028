/*
 * Stand-in for the i18n formatting library's LocaleFormatter (com.global.didi.elvish), outside code
 * that no registry serves: dates and times for the device locale, through Elvish.
 */
package com.global.didi.elvish

import java.util.Calendar

class LocaleFormatter private constructor() {

    /** The calendar of a time in milliseconds. */
    fun toCalendar(timeMillis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }

    fun formatDateTime(time: Long, dateStyle: DateStyle, timeStyle: TimeStyle, inSeconds: Boolean): String =
        Elvish.getInstance().formatTime(time, dateStyle, timeStyle, inSeconds)

    companion object {
        private val instance = LocaleFormatter()

        fun getInstance(): LocaleFormatter = instance
    }
}
