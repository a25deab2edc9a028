/*
 * Parses a localized amount string and returns it in whole cents; a null parse result counts as
 * zero.
 */
package com.didi.gsui.orderflow.tripendv2.utils

import com.global.didi.elvish.CurrencyFormatter
import java.math.BigDecimal

fun parseAmountToCents(amountString: String): Long {
    val d = CurrencyFormatter.DistanceFormatter.getNumberFormatter().parse(amountString, 0.0)?.toDouble() ?: 0.0
    return BigDecimal(d.toString()).multiply(BigDecimal(100)).toLong()
}
