/*
 * Exposes CurrencyFormatter's number-formatting settings through ElvishUniApi by handing each call
 * to its singleton.
 */
package com.didiglobal.biz_flutter.channel.module.elvish.impl

import com.didiglobal.driver.driver_uni_business.elvish.ElvishUniApi
import com.global.didi.elvish.CurrencyFormatter

open class ElvishConfigAdapter : ElvishUniApi {

    /**
     * Because this is a getter, every access fetches instance() again rather than keeping a
     * reference.
     */
    private val formatter get() = CurrencyFormatter.instance()

    override fun getGroupSymbol(): String? {
        return formatter.groupSymbol()
    }

    override fun getDecimalSymbol(): String? {
        return formatter.decimalSymbol()
    }

    override fun getNumberPrecision(value: Long): Long {
        return formatter.numberPrecision(value.toInt()).toLong()
    }

    override fun parseNumberSafety(numStr: String, defaultStr: String): String {
        return formatter.parseNumberSafety(numStr, null)?.toString() ?: defaultStr
    }

    override fun getSymbol(): String {
        // Index 1 of symbols(0) is returned only when the array holds at least two entries;
        // otherwise the result is an empty string.
        return formatter.symbols(0).takeIf { it.size >= 2 }?.get(1) ?: ""
    }
}
