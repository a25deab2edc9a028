/*
 * Stand-in for the i18n formatting library's Elvish (com.global.didi.elvish), outside code that no
 * registry serves: formats times and distances for the device locale with java.text and
 * String.format.
 */
package com.global.didi.elvish

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Elvish private constructor() {

    /**
     * Formats a point in time: the date part as dateStyle says, then the time part as timeStyle
     * says. inSeconds tells that time is in seconds rather than milliseconds.
     */
    fun formatTime(time: Long, dateStyle: DateStyle, timeStyle: TimeStyle, inSeconds: Boolean): String {
        val pattern = listOfNotNull(
            when (dateStyle) {
                DateStyle.DATE_DD_MM_YYYY -> "dd/MM/yyyy"
                DateStyle.DATE_DD_MTH -> "dd MMM"
                DateStyle.NONE -> null
            },
            when (timeStyle) {
                TimeStyle.TIME_HH_MM -> "HH:mm"
                TimeStyle.NONE -> null
            }
        ).joinToString(" ")
        if (pattern.isEmpty()) return ""
        val millis = if (inSeconds) time * 1000 else time
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /**
     * Formats meters in the unit that style gives, with that many decimals; withSpace puts a space
     * between the number and the unit.
     */
    @JvmOverloads
    fun formatDistance(meters: Double, style: DistanceStyle, decimals: Int, withSpace: Boolean = false): String {
        val parts = distanceParts(meters, style, decimals)
        return parts[0] + (if (withSpace) " " else "") + parts[1]
    }

    /** The number and the unit of a formatted distance, apart: ["1.5", "km"]. */
    fun distanceParts(meters: Double, style: DistanceStyle, decimals: Int): Array<String> {
        val km = style == DistanceStyle.KM || (style == DistanceStyle.AUTO && meters >= 1000)
        val value = if (km) meters / 1000 else meters
        val number = String.format(Locale.getDefault(), "%." + maxOf(decimals, 0) + "f", value)
        return arrayOf(number, if (km) "km" else "m")
    }

    companion object {
        private val instance = Elvish()

        @JvmStatic
        fun getInstance(): Elvish = instance

        @JvmStatic
        fun durationFormatter(): DurationFormatter = DurationFormatter()
    }

    /** Formats a duration given in seconds as hours and minutes ("1 h 5 min", "25 min"); withSeconds adds the seconds. */
    class DurationFormatter {
        fun format(seconds: Int, withSeconds: Boolean): String {
            val parts = ArrayList<String>()
            if (seconds >= 3600) parts.add("${seconds / 3600} h")
            if (seconds % 3600 >= 60 || parts.isEmpty() && !withSeconds) parts.add("${seconds % 3600 / 60} min")
            if (withSeconds && seconds % 60 != 0) parts.add("${seconds % 60} s")
            return parts.joinToString(" ")
        }
    }
}
