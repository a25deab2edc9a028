/*
 * Formats and parses amounts for the current driver language, choosing per call between the JDK's
 * locale NumberFormat and the Elvish CurrencyFormatter. The formatting and parsing methods read
 * the global_driver_elvish_sdk_off toggle on every call, so a change to it applies from the next
 * call. When the toggle is on, they build a fresh NumberFormat from LanguageManager's current
 * locale each time and turn exceptions into an empty string, 0.0 or null. formatPlain always uses
 * CurrencyFormatter, and isNumeric always uses NumberFormat; apart from its single lazily created
 * instance the class holds no state.
 */
package com.didiglobal.driver.core.support.manager

import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.util.TextUtil
import com.global.didi.elvish.CurrencyFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * 金额格式化工具类
 */
class ElvishNumberFormatter private constructor() {

    /**
     * Takes the fraction-digit count from CurrencyFormatter even when the toggle sends the
     * formatting itself to NumberFormat.
     */
    fun formatDouble(priceNumber: Double): String {
        return formatWithDigits(priceNumber, CurrencyFormatter.getInstance().getFractionDigits(1))
    }


    fun formatNumber(priceNumber: Number): String {
        return if (ApolloSdk.getToggle("global_driver_elvish_sdk_off").isEnabled()) {
            try {
                val formatter = getNumberFormat()
                val digits = CurrencyFormatter.getInstance().getFractionDigits(1);
                if (digits >= 0) {
                    formatter.maximumFractionDigits = digits
                    // RoundingMode.UP rounds away from zero: with 2 digits, 1.231 becomes 1.24 and
                    // -1.231 becomes -1.24; setting the minimum equal to the maximum pads 1.5 to
                    // 1.50.
                    formatter.roundingMode = RoundingMode.UP
                    formatter.minimumFractionDigits = digits
                }
                formatter.format(priceNumber)
            } catch (e: Exception) {
                ""
            }
        } else {
            CurrencyFormatter.getInstance().formatNumber(priceNumber, -1, 1)
        }
    }

    fun formatWithDigits(priceNumber: Double, fractionDigits: Int): String {
        return if (ApolloSdk.getToggle("global_driver_elvish_sdk_off").isEnabled()) {
            try {
                val formatter = getNumberFormat()
                // A negative count leaves the locale's default digit settings in place.
                if (fractionDigits >= 0) {
                    formatter.maximumFractionDigits = fractionDigits
                    formatter.roundingMode = RoundingMode.UP
                    formatter.minimumFractionDigits = fractionDigits
                }
                formatter.format(priceNumber)
            } catch (e: Exception) {
                ""
            }
        } else {
            CurrencyFormatter.getInstance().formatNumber(priceNumber, fractionDigits, 1)
        }
    }

    fun parseDouble(number: String?): Double {
        return if (ApolloSdk.getToggle("global_driver_elvish_sdk_off").isEnabled()) {
            if (TextUtil.isBlank(number)) {
                0.0
            } else {
                try {
                    // NumberFormat.parse reads only the leading number, so "12abc" gives 12.0,
                    // while "abc" throws and yields 0.0.
                    getNumberFormat().parse(number).toDouble()
                } catch (e: Exception) {
                    0.0
                }
            }
        } else {
            // This branch has no blank check; a null input and a null result from parseNumber both
            // fall back to 0.0.
            number?.let { CurrencyFormatter.getInstance().parseNumber(it)?.toDouble() } ?: 0.0
        }
    }

    fun parseFloat(number: String?): Float? {
        return if (ApolloSdk.getToggle("global_driver_elvish_sdk_off").isEnabled()) {
            if (TextUtil.isBlank(number)) {
                null
            } else {
                try {
                    val formatter = getNumberFormat()
                    number?.let {
                        // The locale parse acts only as a check, and the value comes from
                        // Float.parseFloat, so text that either one rejects, such as a grouped
                        // "1,234", yields null.
                        formatter.parse(it)
                        java.lang.Float.parseFloat(it)
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            try {
                number?.let {
                    CurrencyFormatter.getInstance().parseNumber(it)?.toFloat()
                }
            } catch (e: Exception) {
                null
            }
        }
    }


    fun formatPlain(number: String?): String? {
        return if (number == null) "" else {
            // A BigDecimal keeps its own string form, any other Number is widened to Double first,
            // and a null result gives an empty string.
            when (val plain = CurrencyFormatter.getInstance().parseDecimal(number, null)) {
                is BigDecimal -> plain.toString()
                else -> plain?.toDouble()?.toString() ?: ""
            }
        }
    }

    fun isNumeric(value: String?): Boolean {
        return try {
            // Follows the same leading-prefix rule as parseDouble, so "12abc" counts as numeric in
            // a locale that reads 12.
            if (TextUtil.isBlank(value)) false else {
                getNumberFormat().parse(value).toDouble()
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun getNumberFormat(): NumberFormat {
        return NumberFormat.getInstance(LanguageManager.getInstance().currentLocale)
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * instance, and all three accessors below return it.
         */
        private val lazyInstance: Lazy<ElvishNumberFormatter> = lazy {
            ElvishNumberFormatter()
        }

        @JvmStatic
        fun getInstance() = lazyInstance.value

        /** The same instance, under the names other callers use. */
        @JvmStatic
        fun getLazyInstance() = lazyInstance.value

        @JvmStatic
        fun get() = lazyInstance.value
    }
}
