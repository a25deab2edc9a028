/*
 * Formats and parses money amounts typed as plain digit strings, using the decimal and grouping
 * separators returned by CurrencyFormatter.DistanceFormatter. formatAmount strips the separators
 * and leading zeros from the input. It pads the digits to at least three and treats the last two
 * as hundredths, inserting the decimal separator and up to two grouping separators. strToInt goes
 * the other way: it parses a formatted string to a number and converts it to an integer count of
 * hundredths through dollarToCent.
 */
package com.didi.payment.wallet_ui.edit.watch

import com.global.didi.elvish.CurrencyFormatter
import java.math.BigDecimal
import kotlin.math.pow

/**
 *  金额处理工具类。
 */
class WalletElvishUtil {

    companion object {

        const val initValue = "000"

        private fun getDecimalSymbol(): String {
            return CurrencyFormatter.DistanceFormatter.getInstance().getDecimalSeparator()
        }

        private fun getGroupSymbol(): String {
            return CurrencyFormatter.DistanceFormatter.getInstance().getGroupingSeparator()
        }

        /**
         * Returns 0 when parsing yields null or when any Throwable is thrown.
         */
        fun strToInt(str: String): Int {
            return try {
                CurrencyFormatter.DistanceFormatter.getInstance().parseNumber(str)?.toDouble()?.let {
                    dollarToCent(it)
                } ?: 0
            } catch (e: Throwable) {
                0
            }
        }

        fun getInitVaLueFormatted(): String {
            return "0" + getDecimalSymbol() + "00"
        }

        fun formatAmount(amountStr:String):String {
            var amount = amountStr
            // step 1 去掉格式
            amount = clearDecimal(amount)
            // step 2 补零
            amount = if (amount.isEmpty()) initValue else amount
            // Padding keeps at least one integer digit before the two decimals: "5" becomes "005",
            // then "0.05" when the separator is ".".
            amount = if (amount.length <= 3) String.format("%1\$03d", amount.toInt()) else amount
            // step 3 插入小数点和分组符号
            amount = amount.replace(Regex("^(\\d+)(\\d{2})$"), "$1" + getDecimalSymbol() + "$2")
            // Past six characters (three integer digits, separator, two decimals) a group
            // separator goes before the last six: "1234.56" becomes "1,234.56"; the check at 51
            // adds a second one, so "1234567.89" ends as "1,234,567.89".
            if (amount.length > 6) {
                amount = amount.substring(0, amount.length - 6) + getGroupSymbol() + amount.substring(amount.length - 6)
            }
            if (amount.length > 10) {
                amount = amount.substring(0, amount.length - 10) + getGroupSymbol() + amount.substring(amount.length - 10)
            }

            return amount
        }

        /**
         * 去掉分组符号和小数点，非数字时使用初始值，并去掉开头的0.
         */
        private fun clearDecimal(amount: String): String {
            var amt = amount
            amt = amt.replace(getGroupSymbol(), "")
            amt = amt.replace(getDecimalSymbol(), "")
            // Any non-digit left after removing separators falls back to "000", which the
            // leading-zero strip then turns into an empty string.
            amt = if (amt.matches(Regex("[0123456789]*"))) amt else WalletElvishUtil.initValue
            // 去掉开头的0
            amt = amt.replace(Regex("^0*"), "")

            return amt
        }

        /**
         * 单位：元 -> 美分
         *
         * 默认精准到百分位
         */
        fun dollarToCent(dollar: Double): Int {
            return dollarToCent(dollar, 2)
        }

        /**
         * 单位：元 -> 美分
         *
         * @param dollar 输入金额
         * @param bit 输入金额精准位数
         *
         */
        fun dollarToCent(dollar: Double, bit: Int): Int {
            // With bit 2 this is 1/1000, added before multiplying so a value stored slightly low,
            // such as 0.29, becomes 29.1 and truncates to 29 rather than 28.
            val lessLose =  1f / 10.0.pow(bit + 1).toInt()
            val dc = BigDecimal(dollar + lessLose)
            val cents = dc.multiply(BigDecimal(100))
            return cents.toInt()
        }
    }


}
