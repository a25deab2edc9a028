/*
 * Sorts a key string into a random hex key, an email, a CPF, a CNPJ or a phone number, and strips
 * or adds punctuation for display. Each validator compiles its pattern or strips separators before
 * matching. checkPixKeyPattern accepts if any one check passes, while removeSpecialChar and
 * checkFormat test in a fixed order, so the first match decides. Only CPF and phone values get
 * reformatted.
 */
package com.didi.payment.commonsdk.utils

import android.text.TextUtils
import java.util.regex.Pattern

fun checkPixKeyPattern(value: String): Boolean {
    return isValidRandomKey(value) || isValidEmail(value) || isValidCPF(value) || isValidCNPJ(value) || isValidPhone(value)
}

/**
 * An 11-digit value can pass both the CPF and the phone check. CPF is tried first, so it wins
 * whenever its check digits hold.
 */
fun removeSpecialChar(str: String): String {
    return when {
        isValidCPF(str) -> str.removeCPFSpecialChar()
        isValidPhone(str) -> str.removePhoneSpecialChar()
        else -> str
    }
}

/**
 * Returns null for random keys, emails, CNPJs and unmatched input. Only CPF and phone values get a
 * display form.
 */
fun checkFormat(value: String): String? {
    return when {
        isValidRandomKey(value) -> null
        isValidEmail(value) -> null
        isValidCPF(value) -> value.formatCPF()
        isValidCNPJ(value) -> null
        isValidPhone(value) -> value.formatPhone()
        else -> null
    }
}

fun isValidEmail(value: String): Boolean {
    val pattern = Pattern.compile(VERIFY_EMAIL_PATTERN)
    return pattern.matcher(value).matches()
}

fun isValidCNPJ(value: String): Boolean {
    val pattern = Pattern.compile(VERIFY_CNPJ_PATTERN)
    // Accepts exactly 14 digits, or an 18-character value that is 14 digits once dots, slash and hyphen are removed.
    return pattern.matcher(value).matches() || (value.length == 18 &&
            pattern.matcher(value.replace(STRING_DOT, "").replace("/", "").replace(STRING_LINE, "")).matches())
}

fun isValidRandomKey(value: String): Boolean {
    val pattern = Pattern.compile(VERIFY_RANDOM_KEY_PATTERN)
    return pattern.matcher(value).matches()
}

/**
 * Spaces, hyphens, plus signs and parentheses are dropped, then exactly 11 or 13 digits are
 * required. Empty input gives length 0 and fails.
 */
fun isValidPhone(value: String): Boolean {
    val str = value.removePhoneSpecialChar()
    val a = str.matches("[0123456789]*".toRegex())
    if (!a) return false
    return str.length == 11 || str.length == 13
}

fun isValidCPF(str: String): Boolean {
    if (TextUtils.isEmpty(str)) return false
    val s = str.removeCPFSpecialChar().matches("[0123456789]*".toRegex())
    if (!s) return false

    val CPF = str.removeCPFSpecialChar()

    if (CPF.length != 11)
        return false

    val nonDigits = intArrayOf(
            Character.getNumericValue(CPF[0]),
            Character.getNumericValue(CPF[1]),
            Character.getNumericValue(CPF[2]),
            Character.getNumericValue(CPF[3]),
            Character.getNumericValue(CPF[4]),
            Character.getNumericValue(CPF[5]),
            Character.getNumericValue(CPF[6]),
            Character.getNumericValue(CPF[7]),
            Character.getNumericValue(CPF[8]),
            Character.getNumericValue(CPF[9]),
            Character.getNumericValue(CPF[10]))


    var firstChecksum = 0

    var condition = 100

    // The weights 100 down to 20 are ten times 10 down to 2, so the result is ten times the
    // weighted sum mod 11. A remainder of 10 counts as 0 and must equal the tenth digit.
    for (i in 0..8) {
        firstChecksum += nonDigits[i] * condition
        condition -= 10
    }

    firstChecksum %= 11

    if (firstChecksum == 10)
        firstChecksum = 0

    if (firstChecksum != nonDigits[9])
        return false

    var secondChecksum = 0
    // The second check weights the first ten digits from 110 down to 20 and must match the
    // eleventh digit.
    condition = 110

    for (i in 0..9) {
        secondChecksum += nonDigits[i] * condition
        condition -= 10
    }

    secondChecksum %= 11

    if (secondChecksum == 10)
        secondChecksum = 0

    if (secondChecksum != nonDigits[10])
        return false

    return true
}

/**
 * Null or empty input becomes an empty string, which neither the CPF nor the phone check accepts.
 */
fun String?.removePhoneSpecialChar(): String {
    if (this.isNullOrEmpty()) return ""
    return this.replace(STRING_SPACE, "").replace(STRING_LINE, "")
            .replace(STRING_PLUS, "").replace(STRING_PARENTHESES_LEFT, "")
            .replace(STRING_PARENTHESES_RIGHT, "")
}

fun String?.removeCPFSpecialChar(): String {
    if (this.isNullOrEmpty()) return ""
    return this.replace(STRING_DOT, "").replace(STRING_SPACE, "").replace(STRING_LINE, "")
}

/**
 * Keeps at most 11 digits and inserts separators at 3, 7 and 11. Each index counts the symbols
 * already added, so 12345678901 becomes 123.456.789-01.
 */
private fun String?.formatCPF(): String {
    if (this == null) return ""
    var str = this.replace(STRING_SPACE, "").replace(STRING_DOT, "").replace(STRING_LINE, "")
    if (str.length > 11) {
        str = str.substring(0, 11)
    }
    val stringBuilder = StringBuilder(str)
    stringBuilder.insertSymbol(INSERT_INDEX_1, CHAR_DOT)
    stringBuilder.insertSymbol(INSERT_INDEX_2, CHAR_DOT)
    stringBuilder.insertSymbol(INSERT_INDEX_3, CHAR_LINE)
    return stringBuilder.toString()
}

/**
 * Keeps the last 11 digits, so a 13-digit value loses its first two. For 11912345678, ')' at 2 and
 * '(' at 0 move the hyphen to index 9, giving (11)91234-5678.
 */
fun String.formatPhone(): String? {
    if (!isValidPhone(this)) return null
    val phoneStr = this.removePhoneSpecialChar()
    val stringBuilder = StringBuilder(phoneStr.substring(phoneStr.length - 11, phoneStr.length))
    stringBuilder.insert(2, STRING_PARENTHESES_RIGHT).insert(0, STRING_PARENTHESES_LEFT)
    return StringBuilder(stringBuilder).insert(9, STRING_LINE).toString()
}

/**
 * At index equal to length the symbol is appended. Past the end nothing happens, so short input
 * gets fewer separators. An existing matching symbol is not doubled.
 */
private fun StringBuilder.insertSymbol(index: Int, symbol: Char) {
    if (this.length == index) {
        insert(index, symbol)
    }
    if (this.length > index) {
        if (this[index] != symbol) {
            insert(index, symbol)
        }
    }
}

private const val CHAR_DOT = '.'
private const val CHAR_LINE = '-'
private const val STRING_DOT = "."
private const val STRING_LINE = "-"
private const val STRING_PLUS = "+"
private const val STRING_SPACE = " "
private const val STRING_PARENTHESES_LEFT = "("
private const val STRING_PARENTHESES_RIGHT = ")"
private const val INSERT_INDEX_1 = 3
private const val INSERT_INDEX_2 = 7
private const val INSERT_INDEX_3 = 11

/**
 * Only lowercase letters are allowed and no case-insensitive flag is set, so capitals fail.
 */
const val VERIFY_EMAIL_PATTERN = "^[a-z0-9.!#\$%&'*+\\/=?^_`{|}~-]+@[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?(?:\\.[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?)*\$"
const val VERIFY_CNPJ_PATTERN = "^[0-9]{14}\$"
const val VERIFY_RANDOM_KEY_PATTERN = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"
