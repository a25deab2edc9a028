/*
 * Conditional-expression helpers that treat a null Boolean as false. The value overloads evaluate
 * both arguments before choosing, while the lambda overloads run only the chosen branch.
 */
package com.didi.global.fintech.cashier.base.ktx

fun <R> Boolean?.ifElse(trueValue: R, falseValue: R): R {
    return this.ifElse({ trueValue }, { falseValue })
}

fun <R> Boolean?.ifElse(ifDo: () -> R, elseDo: () -> R): R {
    return if (this != null && this) { ifDo() } else { elseDo() }
}

fun <R, T> T.ifElse(predicate: (T) -> Boolean, trueValue: R, falseValue: R): R {
    return this.ifElse(predicate, { trueValue }, { falseValue })
}

fun <R, T> T.ifElse(predicate: (T) -> Boolean, ifDo: () -> R, elseDo: () -> R): R {
    return if (predicate(this)) { ifDo() } else { elseDo() }
}

/**
 * The receiver is ignored, so only b decides the result.
 */
fun <R, T> T.ifElse(b: Boolean, trueValue: R, falseValue: R): R {
    return this.ifElse({ b }, { trueValue }, { falseValue })
}
