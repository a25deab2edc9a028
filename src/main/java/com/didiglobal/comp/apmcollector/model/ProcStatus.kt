/*
 * Regexes that pull numeric fields out of /proc status style text, each capturing the number that
 * follows its label.
 */
package com.didiglobal.comp.apmcollector.model

val vmPeak = "VmPeak:\\s*(\\d+)\\s*kB".toRegex()
val vmSize = "VmSize:\\s*(\\d+)\\s*kB".toRegex()
val vmData = "VmData:\\s*(\\d+)\\s*kB".toRegex()
val vmHwm = "VmHWM:\\s*(\\d+)\\s*kB".toRegex()
val vmRss = "VmRSS:\\s*(\\d+)\\s*kB".toRegex()
val threads = "Threads:\\s*(\\d+)\\s*".toRegex()

/**
 * Yields 0 when the pattern is not found. Example: vmRss on "VmRSS:  1234 kB" gives 1234.
 */
fun Regex.matchValue(s: String): Long {
    return find(s.trim())?.groupValues?.getOrNull(1)?.toLong() ?: 0L
}
