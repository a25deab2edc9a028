/*
 * Stand-in for the i18n formatting library's number formatter (com.global.didi.elvish), outside
 * code that no registry serves: formats numbers for the device locale with java.text.
 */
package com.global.didi.elvish

import java.text.NumberFormat

class ElvishFormatter private constructor() {

    /** The number in the device locale's digits; grouping puts the locale's thousands separators. */
    fun format(number: Int, grouping: Boolean): String {
        val format = NumberFormat.getIntegerInstance()
        format.isGroupingUsed = grouping
        return format.format(number)
    }

    companion object {
        private val instance = ElvishFormatter()

        @JvmStatic
        fun getInstance(): ElvishFormatter = instance
    }
}
