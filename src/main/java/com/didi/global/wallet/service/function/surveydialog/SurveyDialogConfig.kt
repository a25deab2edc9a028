/*
 * Carries nullable display-rule settings for a survey dialog. Every field defaults to null, and
 * expireTime is private, so no other code reads it.
 */
package com.didi.global.wallet.service.function.surveydialog

class SurveyDialogConfig(
    val priority: Int? = null,
    val maxShowTimes: Int? = null,
    val scene: String? = null,
    val minInterval: Int? = null,
    val delay: Int? = null,
    val weight: Int? = null,
    private val expireTime: Long? = null,
    val showTimes: Int? = null,
    val clickTimes: Int? = null,
    val enabled: Boolean? = null
)
