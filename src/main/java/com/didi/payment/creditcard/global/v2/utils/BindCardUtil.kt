/*
 * Small context and layout helpers. Two of them compare the terminal id from
 * `WalletCommonParamsUtil` with fixed values, one pins a view to its parent's end, and one reads
 * an Apollo experiment flag.
 */
package com.didi.payment.creditcard.global.v2.utils

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didichuxing.apollo.sdk.ApolloSdk

/**
 * 巴西入口
 */
fun Context.isBrazil(): Boolean {
    return WalletCommonParamsUtil.getTerminalId(this) == "5"
}

/**
 * 墨西哥入口
 */
fun Context.isMx(): Boolean {
    return WalletCommonParamsUtil.getTerminalId(this) == "7"
}

/**
 * 右对齐
 */
fun ConstraintSet.setConstraintLayout(view: ConstraintLayout, viewId: Int) {
    // `clone` copies the current constraints, so only the END connection changes before `applyTo`
    // writes them back.
    clone(view)
    connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    applyTo(view)
}

fun isUseMarketingApollo(): Boolean {
    val bindCardQuestionApollo = ApolloSdk.getExperiment("MX_Cardbind_CardInformationGuidance")
    // True only for a valid experiment whose `new` param is 1; a missing param counts as 0.
    return bindCardQuestionApollo.isValid && bindCardQuestionApollo.params.getInt(
        "new", 0
    ) == 1
}
