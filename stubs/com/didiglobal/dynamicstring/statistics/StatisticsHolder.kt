/*
 * Stand-in for the usage statistics of the maker's dynamic strings library (not served): it counts
 * how often each string is read; the upload of the counts to the library's server is not rebuilt.
 */
package com.didiglobal.dynamicstring.statistics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object StatisticsHolder {

    private val statistics = Statistics()

    @JvmStatic
    fun getStatistics(): Statistics = statistics

    class Statistics internal constructor() {
        private val counts = ConcurrentHashMap<String, AtomicInteger>()

        @Volatile
        var saveToDbTs = 0
            private set
        @Volatile
        var saveToOmgTs = 0
            private set
        @Volatile
        var keyNumPerOmg = 0
            private set

        fun configure(saveToDbTs: Int, saveToOmgTs: Int, keyNumPerOmg: Int) {
            this.saveToDbTs = saveToDbTs
            this.saveToOmgTs = saveToOmgTs
            this.keyNumPerOmg = keyNumPerOmg
        }

        fun record(key: String) {
            counts.getOrPut(key) { AtomicInteger() }.incrementAndGet()
        }

        fun count(key: String): Int = counts[key]?.get() ?: 0
    }
}
