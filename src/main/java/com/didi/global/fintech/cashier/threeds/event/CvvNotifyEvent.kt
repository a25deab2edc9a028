package com.didi.global.fintech.cashier.threeds.event

import java.io.Serializable

/**
 * cvv传值确认弹窗改变
 */
data class CvvNotifyEvent(
        /**
         * 用户输入的cvv,可能为空
         */
        val cvv: String?) : Serializable
