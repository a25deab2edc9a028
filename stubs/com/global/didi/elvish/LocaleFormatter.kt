/*
 * Stand-in for the i18n formatting library's LocaleFormatter (com.global.didi.elvish), outside code
 * that no registry serves: dates, times, durations and distances for the device locale, through
 * Elvish.
 */
package com.global.didi.elvish

import java.util.Calendar

class LocaleFormatter private constructor() {

    /** The calendar of a time in milliseconds. */
    fun toCalendar(timeMillis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }

    fun formatDateTime(time: Long, dateStyle: DateStyle, timeStyle: TimeStyle, inSeconds: Boolean): String =
        Elvish.getInstance().formatTime(time, dateStyle, timeStyle, inSeconds)

    /** A duration in seconds ("25 min"); withSeconds adds the seconds. */
    fun formatDuration(seconds: Int, withSeconds: Boolean): String =
        Elvish.durationFormatter().format(seconds, withSeconds)

    fun formatDistance(meters: Int, style: DistanceStyle, decimals: Int, withSpace: Boolean): String =
        Elvish.getInstance().formatDistance(meters.toDouble(), style, decimals, withSpace)

    companion object {
        private val instance = LocaleFormatter()

        fun getInstance(): LocaleFormatter = instance

        /** The formatter of the device's current locale. */
        fun current(): LocaleFormatter = instance
    }
}
