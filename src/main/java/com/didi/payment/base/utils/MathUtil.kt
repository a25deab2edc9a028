package com.didi.payment.base.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** The wallet's money conversions between cents and currency units, rounded half up. */
object MathUtil {

    /** Cents as an amount with two decimals, such as 1234.0 to "12.34". */
    @JvmStatic
    fun centToDollar(cent: Double): String =
        BigDecimal.valueOf(cent).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun dollarToCent(dollar: Double): Long =
        BigDecimal.valueOf(dollar).multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toLong()
}
